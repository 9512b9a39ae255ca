/*
 * Puts the bundled qnmd.db in place on first run. initialize sets the static databasePath to
 * GameConfig.path plus the file name and passes it to copyDatabaseIfMissing. That method copies
 * the raw resource there only when no file exists yet, then makes sure an mkpiano directory exists
 * on external storage.
 */
package make.sun.quick;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DatabaseHelper {

    public static final String DB_FILE_NAME = "qnmd.db";
    public static final String DB_DIR_NAME = "make.sun.dz";

    /**
     * Prefixes "/data" to the data directory path and appends the directory name; with a data
     * directory of /data this gives /data/data/make.sun.dz.
     */
    public static final String DATA_DIR_PATH = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/" + DB_DIR_NAME;

    public static String databasePath;
    /**
     * Number of bytes read from the raw resource on each pass of the copy loop.
     */
    private final int BUFFER_SIZE = 400000;
    private SQLiteDatabase database;
    private Context context;

    public DatabaseHelper(Context context) {
        this.context = context;
    }


    public void prepare() {
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private void copyDatabaseIfMissing(String databaseFilePath) {
        try {
            File databaseFile = new File(databaseFilePath);

            if (!databaseFile.exists()) {
                // Both streams are closed on the error path too.
                try (InputStream in = context.getResources().openRawResource(R.raw.qnmd);
                     FileOutputStream out = new FileOutputStream(databaseFilePath)) {

                    byte[] buffer = new byte[BUFFER_SIZE];

                    int bytesRead;

                    // read returns -1 at end of stream, which ends the loop; each pass writes only
                    // the bytes just read.
                    while ((bytesRead = in.read(buffer)) > 0) {
                        out.write(buffer, 0, bytesRead);
                    }
                }
            }

            // This runs whether or not a copy happened, but an exception thrown during the copy
            // skips it.
            File dirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/mkpiano/");

            if (!dirFile.exists()) {
                dirFile.mkdir();
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException is caught before the more general IOException, so this path
            // deletes nothing.
            Log.e("Database", "File not found");
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("Database", "IO exception");
            // A copy broken off part-way leaves no file behind, so the next start copies again.
            new File(databaseFilePath).delete();
            e.printStackTrace();
        }
    }

    public void initialize(String versionName) {
        // databasePath is assigned before the copy is tried, so it holds the target path even when
        // the copy fails.
        databasePath = GameConfig.path + "/" + DatabaseHelper.DB_FILE_NAME;
        copyDatabaseIfMissing(databasePath);
    }

}
