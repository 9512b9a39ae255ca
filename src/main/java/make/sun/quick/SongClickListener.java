/*
 * Opens the favorite confirmation dialog for one song row. A tap plays a random jingle chosen by
 * the current table and reads the row by id from qnmd.db. It then shows one of three dialogs: add
 * to favorites, remove by id, or remove by name when the list itself is favoritesongs. The
 * database opened here stays open and goes to the confirm listener, which writes to it and closes
 * it. That listener also receives this object, so it can reach the adapter, the activity and
 * tableName.
 */
package make.sun.quick;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

class SongClickListener implements View.OnClickListener {
    final SongListAdapter adapter;
    private final int position;
    /**
     * Source table of a favorites row, read from its tablename column. It stays null for other
     * tables and is used by the remove-by-name action.
     */
    String tableName;

    SongClickListener(SongListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
        tableName = null;
    }

    @Override
    public void onClick(View v) {
        // Jingle index ranges are 0 to 7 for guitar, 0 to 6 for drum and 0 to 13 for every other
        // table.
        if (adapter.activity.tableName.equals("guitarsongs")) {
            adapter.activity.playSequence(
                    ShowTimeActivity.guitarJingles.get(adapter.activity.random.nextInt(8)));
        } else if (adapter.activity.tableName.equals("drumsongs")) {
            adapter.activity.playSequence(
                    ShowTimeActivity.drumJingles.get(adapter.activity.random.nextInt(7)));
        } else {
            adapter.activity.playSequence(
                    ShowTimeActivity.pianoJingles.get(adapter.activity.random.nextInt(14)));
        }

        // The row id is bound as text, so 21 becomes "21".
        String[] selectedSongId = {Integer.valueOf(adapter.activity.idList[position]).toString()};

        String versionName = null;
        try {
            versionName = adapter.activity.getPackageManager().getPackageInfo(adapter.activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // This database is not closed in this method; the confirm listener built below closes it.
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(adapter.activity.getApplicationContext().getFilesDir().getAbsolutePath() + "/" + "qnmd.db", null);

        Cursor cursor = database.rawQuery("select * from '" + adapter.activity.tableName + "' where _id=?", selectedSongId);
        cursor.moveToFirst();
        String melody = cursor.getString(cursor.getColumnIndex("melody"));
        int songId = cursor.getInt(cursor.getColumnIndex("_id"));
        String songName = cursor.getString(cursor.getColumnIndex("name"));
        String backMelody = cursor.getString(cursor.getColumnIndex("back_melody"));
        int score = cursor.getInt(cursor.getColumnIndex("score"));
        int duration = cursor.getInt(cursor.getColumnIndex("duration"));
        int quickScore = cursor.getInt(cursor.getColumnIndex("quickscore"));
        // The lock column is read twice, as an int here and as text below; the add action ends up
        // storing the text form.
        int lock = cursor.getInt(cursor.getColumnIndex("lock"));
        int noteSpaceTime = cursor.getInt(cursor.getColumnIndex("note_space_time"));
        int degree = cursor.getInt(cursor.getColumnIndex("degree"));
        int favorite = cursor.getInt(cursor.getColumnIndex("favorite"));
        String lockValue = cursor.getString(cursor.getColumnIndex("lock"));

        // Only favorites rows record which table they came from.
        if (adapter.activity.tableName.equals("favoritesongs")) {
            tableName = cursor.getString(cursor.getColumnIndex("tablename"));
        }
        cursor.close();

        // Three cases. A regular table with favorite 0 offers to add, and a regular table with any
        // other favorite value offers removal by _id. The favorites table offers removal by name.
        if (!adapter.activity.tableName.equals("favoritesongs")) {
            if (favorite == 0) {
                final Dialog dialog = new Dialog(adapter.activity, R.style.CustomDialogStyle);
                Window window = dialog.getWindow();
                // The layout is set on the window after show(), and every view below is looked up
                // through that window.
                dialog.show();
                window.setContentView(R.layout.consumption_dialog);
                // An outside touch does not close the dialog; the confirm listener dismisses it
                // after its write.
                dialog.setCanceledOnTouchOutside(false);

                LayoutInflater inflater = LayoutInflater.from(adapter.activity);
                inflater.inflate(R.layout.consumption_dialog, null);

                TextView title = (TextView) window.findViewById(R.id.title_songname);
                title.setTypeface(adapter.activity.typeface);
                // The title and question ask whether to add the named song to favorites; the
                // removal dialogs reuse this layout with 解除收藏 text and the shoucang_out image.
                title.setText("收藏");

                TextView ask = (TextView) window.findViewById(R.id.ask_unlock);
                ask.setTypeface(adapter.activity.typeface);
                ask.setText("收藏《" + songName + "》这首乐曲吗");

                final ImageButton buy = (ImageButton) window.findViewById(R.id.button_buy);

                buy.setBackgroundResource(R.drawable.shoucang);

                // Every column needed to build the favoritesongs row is passed over, along with
                // the open database, the row position and this dialog.
                buy.setOnClickListener(new FavoriteAddClickListener(this, songName, melody,
                        backMelody, score, duration, quickScore, lock, noteSpaceTime, degree, lockValue, database, songId, position, dialog));
            } else {
                final Dialog dialog = new Dialog(adapter.activity, R.style.CustomDialogStyle);
                Window window = dialog.getWindow();
                dialog.show();
                window.setContentView(R.layout.consumption_dialog);
                dialog.setCanceledOnTouchOutside(false);

                LayoutInflater inflater = LayoutInflater.from(adapter.activity);
                inflater.inflate(R.layout.consumption_dialog, null);
                TextView title = (TextView) window.findViewById(R.id.title_songname);
                title.setTypeface(adapter.activity.typeface);

                title.setText("解除收藏");

                TextView ask = (TextView) window.findViewById(R.id.ask_unlock);
                ask.setTypeface(adapter.activity.typeface);
                ask.setText("解除收藏《" + songName + "》这首乐曲吗");

                final ImageButton buy = (ImageButton) window.findViewById(R.id.button_buy);
                buy.setBackgroundResource(R.drawable.shoucang_out);
                // Removal from a regular table can target the source row by its own _id.
                buy.setOnClickListener(new FavoriteRemoveClickListener(this, songName, database, songId, position, dialog));
            }
        } else {
            final Dialog dialog = new Dialog(adapter.activity, R.style.CustomDialogStyle);
            Window window = dialog.getWindow();
            dialog.show();
            window.setContentView(R.layout.consumption_dialog);
            dialog.setCanceledOnTouchOutside(false);

            LayoutInflater inflater = LayoutInflater.from(adapter.activity);
            inflater.inflate(R.layout.consumption_dialog, null);
            TextView title = (TextView) window.findViewById(R.id.title_songname);
            title.setTypeface(adapter.activity.typeface);

            title.setText("解除收藏");

            TextView ask = (TextView) window.findViewById(R.id.ask_unlock);
            ask.setTypeface(adapter.activity.typeface);
            ask.setText("解除收藏《" + songName + "》这首乐曲吗");

            final ImageButton buy = (ImageButton) window.findViewById(R.id.button_buy);
            buy.setBackgroundResource(R.drawable.shoucang_out);

            // Here _id is the favoritesongs row id, not the source row's id, so the source table
            // is updated by name instead.
            buy.setOnClickListener(new FavoriteRemoveByNameClickListener(this, songName, database, position, dialog));
        }
    }
}
