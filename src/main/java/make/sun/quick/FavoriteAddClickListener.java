/*
 * Confirm action of the add-to-favorites dialog. It copies the song's columns into a new
 * favoritesongs row marked favorite=1 with its source table name, then sets favorite=1 on the
 * source row by _id. Next it closes the database it was given. Finally it updates the activity's
 * favoriteList entry and redraws that row before dismissing the dialog.
 */
package make.sun.quick;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

class FavoriteAddClickListener implements View.OnClickListener {

    private final int position;
    /**
     * Opened by SongClickListener and handed over still open; this listener closes it after both
     * writes.
     */
    private final SQLiteDatabase database;
    private final int songId;
    final SongClickListener parent;
    private final String songName;
    private final String melody;
    private final String backMelody;
    private final int score;
    private final int duration;
    private final int quickScore;
    private final int lock;
    private final int noteSpaceTime;
    private final int degree;
    private final String lockValue;
    private final Dialog dialog;

    FavoriteAddClickListener(SongClickListener parent, String songName, String melody,
                             String backMelody, int score, int duration, int quickScore,
                             int lock, int noteSpaceTime, int degree, String lockValue,
                             SQLiteDatabase database, int songId, int position, Dialog dialog) {
        this.parent = parent;
        this.songName = songName;
        this.melody = melody;
        this.backMelody = backMelody;
        this.score = score;
        this.duration = duration;
        this.quickScore = quickScore;
        this.lock = lock;
        this.noteSpaceTime = noteSpaceTime;
        this.degree = degree;
        this.lockValue = lockValue;
        this.database = database;
        this.songId = songId;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        ContentValues value = new ContentValues();
        value.put("name", songName);
        value.put("melody", melody);
        value.put("back_melody", backMelody);
        value.put("score", score);
        value.put("duration", duration);
        value.put("quickscore", quickScore);
        value.put("lock", lock);
        value.put("note_space_time", noteSpaceTime);
        value.put("degree", degree);
        value.put("favorite", 1);
        // This second put for "lock" replaces the int put above, so the new row stores the lock
        // column's text value.
        value.put("lock", lockValue);
        value.put("tablename", parent.adapter.activity.tableName);

        database.insert("favoritesongs", null, value);

        database.execSQL("update '" + parent.adapter.activity.tableName + "' set favorite=1 where _id=" + songId);

        database.close();

        // favoriteList is changed before the row is redrawn, so the redraw can see the new value.
        parent.adapter.activity.favoriteList[position] = 1;

        // ListView children cover only the visible rows, so the child index is the position minus
        // the first visible one: position 15 with row 12 first visible gives child 3. A row
        // scrolled off screen gives null.
        View rowView = parent.adapter.activity.listView.getChildAt(position - parent.adapter.activity.listView.getFirstVisiblePosition());

        parent.adapter.activity.listView.getAdapter().getView(position, rowView, parent.adapter.activity.listView);

        dialog.dismiss();
    }

}
