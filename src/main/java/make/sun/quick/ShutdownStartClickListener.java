/*
 * Starts the Shutdown screen for one song in the list. A tap plays a random jingle chosen by the
 * activity's current table, then looks up the song's row by id in qnmd.db under the app's files
 * directory. It converts the melody and back melody columns into string arrays and closes cursor
 * and database before launching Shutdown for a result. The intent carries the same song fields as
 * the auto-play start, plus the challenge counter and fixed lock and end flags.
 */
package make.sun.quick;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

class ShutdownStartClickListener implements View.OnClickListener {
    final SongListAdapter adapter;
    /**
     * Row index in the list; used only to pick the song id from idList.
     */
    private final int position;

    ShutdownStartClickListener(SongListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        int originalPianoC = ShowTimeActivity.prefs.getInt("piano_c", 0);
        // Tables other than guitarsongs and drumsongs use the piano jingles, indexed 0 to 13.
        if (adapter.activity.tableName.equals("guitarsongs")) {
            adapter.activity.playSequence(ShowTimeActivity.guitarJingles.get(adapter.activity.random.nextInt(8)));
        } else if (adapter.activity.tableName.equals("drumsongs")) {
            adapter.activity.playSequence(ShowTimeActivity.drumJingles.get(adapter.activity.random.nextInt(7)));
        } else {
            adapter.activity.playSequence(ShowTimeActivity.pianoJingles.get(adapter.activity.random.nextInt(14)));
        }

        // The id is bound as a string query argument, so 7 becomes "7".
        String[] selectedSongId = {Integer.valueOf(adapter.activity.idList[position]).toString()};

        String versionName = null;
        try {
            versionName = adapter.activity.getPackageManager().getPackageInfo(adapter.activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(adapter.activity.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + "qnmd.db", null);

        Cursor cursor = database.rawQuery("select * from '" + adapter.activity.tableName + "' where _id=?", selectedSongId);
        // Each column read below relies on the id matching a row of the current table.
        cursor.moveToFirst();

        int score = cursor.getInt(cursor.getColumnIndex("score"));
        String songName = cursor.getString(cursor.getColumnIndex("name"));
        int songId = cursor.getInt(cursor.getColumnIndex("_id"));
        int noteSpaceTime = cursor.getInt(cursor.getColumnIndex("note_space_time"));
        int degree = cursor.getInt(cursor.getColumnIndex("degree"));
        int challengeCounter = cursor.getInt(cursor.getColumnIndex("challengecounter"));
        String lock = cursor.getString(cursor.getColumnIndex("lock"));
        String melody = cursor.getString(cursor.getColumnIndex("melody"));

        String[] originalMelody = adapter.activity.store.xorString(melody).split(";");

        String backMelody = cursor.getString(cursor.getColumnIndex("back_melody"));
        // Both melody columns pass through store.xorString and are split on ";" into the arrays
        // sent as extras.
        String[] backOriginalMelody = adapter.activity.store.xorString(backMelody).split(";");

        // Every value is copied into locals first, so cursor and database can be closed before the
        // intent is built.
        cursor.close();
        database.close();
        Intent i = new Intent(adapter.activity, Shutdown.class);
        i.putExtra("melody", originalMelody);
        i.putExtra("back_melody", backOriginalMelody);
        i.putExtra("table", adapter.activity.tableName);
        i.putExtra("name", songName);
        i.putExtra("key_id", songId);
        i.putExtra("score", score);
        i.putExtra("note_space_time", noteSpaceTime);
        i.putExtra("degree", degree);
        i.putExtra("challengecounter", challengeCounter);
        // lock is always true and is_end always false for this launch, regardless of the row's
        // lock column.
        i.putExtra("lock", true);
        i.putExtra("is_end", false);
        i.putExtra("is_falling_star", ShowTimeActivity.hdScreen);
        // Request code 1 marks this launch in the activity's result callback.
        adapter.activity.startActivityForResult(i, 1);
    }

}
