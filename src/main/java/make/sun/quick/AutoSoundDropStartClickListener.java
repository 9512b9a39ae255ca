/*
 * Starts the auto-play screen for one song in the list. A tap first plays a random jingle picked
 * by the activity's current table. It then reads that song's row by id from qnmd.db in the app's
 * files directory and turns the stored melody and back melody into string arrays. Finally it
 * closes the database and launches AutoSoundDrop for a result, with the song's fields as extras.
 */
package make.sun.quick;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

class AutoSoundDropStartClickListener implements View.OnClickListener {
    final SongListAdapter adapter;
    /**
     * Index of the tapped row in the activity's list; it selects the song id from idList.
     */
    private final int position;

    AutoSoundDropStartClickListener(SongListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // The jingle index depends on the table: nextInt(8) gives 0 to 7 for guitar and nextInt(7)
        // gives 0 to 6 for drum. Every other table name, favorites included, uses the piano list
        // with 0 to 13.
        if (adapter.activity.tableName.equals("guitarsongs")) {
            adapter.activity.playSequence(ShowTimeActivity.guitarJingles.get(adapter.activity.random.nextInt(8)));
        } else if (adapter.activity.tableName.equals("drumsongs")) {
            adapter.activity.playSequence(ShowTimeActivity.drumJingles.get(adapter.activity.random.nextInt(7)));
        } else {
            adapter.activity.playSequence(ShowTimeActivity.pianoJingles.get(adapter.activity.random.nextInt(14)));
        }

        // Query arguments are bound as strings, so an id of 12 is passed as "12".
        String[] selectedSongId = {Integer.valueOf(adapter.activity.idList[position]).toString()};

        String versionName = null;
        try {
            versionName = adapter.activity.getPackageManager().getPackageInfo(adapter.activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(adapter.activity.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + "qnmd.db", null);

        Cursor cursor = database.rawQuery("select * from '" + adapter.activity.tableName + "' where _id=?", selectedSongId);
        // The reads below expect the id to match a row of the current table.
        cursor.moveToFirst();

        int score = cursor.getInt(cursor.getColumnIndex("score"));
        String songName = cursor.getString(cursor.getColumnIndex("name"));
        int songId = cursor.getInt(cursor.getColumnIndex("_id"));
        int noteSpaceTime = cursor.getInt(cursor.getColumnIndex("note_space_time"));
        int degree = cursor.getInt(cursor.getColumnIndex("degree"));
        int challengeCounter = cursor.getInt(cursor.getColumnIndex("challengecounter"));
        String lock = cursor.getString(cursor.getColumnIndex("lock"));
        String melody = cursor.getString(cursor.getColumnIndex("melody"));

        // The column text goes through store.xorString and is then split on semicolons, so a
        // result of "a;b;c" becomes three elements.
        String[] originalMelody = adapter.activity.store.xorString(melody).split(";");

        String backMelody = cursor.getString(cursor.getColumnIndex("back_melody"));
        String[] backOriginalMelody = adapter.activity.store.xorString(backMelody).split(";");

        // All needed values are already copied into locals, so cursor and database can be closed
        // before the intent is built.
        cursor.close();
        database.close();
        Intent intent = new Intent(adapter.activity, AutoSoundDrop.class);
        intent.putExtra("melody", originalMelody);
        intent.putExtra("back_melody", backOriginalMelody);
        intent.putExtra("table", adapter.activity.tableName);
        intent.putExtra("name", songName);
        intent.putExtra("score", score);
        intent.putExtra("key_id", songId);
        intent.putExtra("note_space_time", noteSpaceTime);
        intent.putExtra("degree", degree);
        intent.putExtra("is_falling_star", ShowTimeActivity.hdScreen);
        // Request code 1 identifies this launch when the result comes back to the activity.
        adapter.activity.startActivityForResult(intent, 1);
    }

}
