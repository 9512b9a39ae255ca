/*
 * Confirm action of the unfavorite dialog opened from a regular song list. It deletes the
 * favoritesongs entry by song name and resets favorite to 0 on the source row by _id. It then
 * closes the database it received, updates favoriteList, and redraws the visible row before
 * dismissing the dialog.
 */
package make.sun.quick;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

class FavoriteRemoveClickListener implements View.OnClickListener {

    final SongClickListener parent;
    private final String songName;
    private final SQLiteDatabase database;
    private final int songId;
    private final int position;
    private final Dialog dialog;

    FavoriteRemoveClickListener(SongClickListener parent, String songName,
                                SQLiteDatabase database, int songId, int position,
                                Dialog dialog) {
        this.parent = parent;
        this.songName = songName;
        this.database = database;
        this.songId = songId;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String favoriteSong[] = {songName};
        // The delete matches by name, so every favorites row with that name goes, while the update
        // below targets a single _id.
        database.delete("favoritesongs", "name=?", favoriteSong);
        database.execSQL("update '" + parent.adapter.activity.tableName + "' set favorite=0 where _id=" + songId);
        database.close();

        parent.adapter.activity.favoriteList[position] = 0;

        View rowView = parent.adapter.activity.listView.getChildAt(position - parent.adapter.activity.listView.getFirstVisiblePosition());

        parent.adapter.activity.listView.getAdapter().getView(position, rowView, parent.adapter.activity.listView);

        dialog.dismiss();
    }

}
