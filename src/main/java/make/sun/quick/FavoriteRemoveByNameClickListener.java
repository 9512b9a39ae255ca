/*
 * Confirm action of the unfavorite dialog opened from the favorites list. It deletes favoritesongs
 * rows with the song's name and clears favorite on rows of that name in the source table held by
 * parent.tableName. Then it closes the database, updates favoriteList and sets a new
 * SongListAdapter on the list.
 */
package make.sun.quick;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

class FavoriteRemoveByNameClickListener implements View.OnClickListener {

    final SongClickListener parent;
    private final String songName;
    private final SQLiteDatabase database;
    private final int position;
    private final Dialog dialog;

    FavoriteRemoveByNameClickListener(SongClickListener parent, String songName,
                                      SQLiteDatabase database, int position, Dialog dialog) {
        this.parent = parent;
        this.songName = songName;
        this.database = database;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String favoriteSong[] = {songName};
        // Matching by name removes every favorites row with that name.
        database.delete("favoritesongs", "name=?", favoriteSong);

        database.execSQL("update '" + parent.tableName + "' set favorite=0 where name=?", new Object[]{songName});

        database.close();

        parent.adapter.activity.favoriteList[position] = 0;

        View rowView = parent.adapter.activity.listView.getChildAt(position - parent.adapter.activity.listView.getFirstVisiblePosition());

        parent.adapter.activity.listView.getAdapter().getView(position, rowView, parent.adapter.activity.listView);

        SongListAdapter songListAdapter = new SongListAdapter(parent.adapter.activity, parent.adapter.activity);

        // The fresh adapter rebuilds the whole list after the single-row redraw above.
        parent.adapter.activity.listView.setAdapter(songListAdapter);

        dialog.dismiss();
    }

}
