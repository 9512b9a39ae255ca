/*
 * Handles messages for the song list activity. A recognised what code writes a value into a
 * database row, sets a matching static flag on ShowTimeActivity or shows a toast. The value is
 * built from ShowTimeActivity.userId plus a suffix and passed through AesCrypto's xorString. Every
 * message, recognised or not, ends by building a fresh SongListAdapter and setting it on the
 * activity's list, so the rows are read again from the database.
 */
package make.sun.quick;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DatabaseUpdateHandler extends Handler{
	final ChildrenShowActivityListview listView;
	private final SQLiteDatabase database;

	DatabaseUpdateHandler(ChildrenShowActivityListview listView,SQLiteDatabase database){
		this.listView=listView;
		this.database=database;
	}
	
	
	 public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Code 801 stores the value for userId plus "ff" in column ff of row 1 of table hh.
			// Codes 803 and 805 below do the same for cc and bf, and each also shows toasts.
			if (msg.what == 801) {
				String currentVersion = ShowTimeActivity.userId + "ff";
				String xorResult = AesCrypto.getInstance().xorString(currentVersion);
				database.execSQL("update hh set ff=? where _id=1", new Object[] { xorResult });
				ShowTimeActivity.ffUnlocked = true;

			}
			if (msg.what == 803) {
				String currentVersion = ShowTimeActivity.userId + "cc";
				String xorResult = AesCrypto.getInstance().xorString(currentVersion);
				database.execSQL("update hh set cc=? where _id=1", new Object[] { xorResult });
				ShowTimeActivity.ccUnlocked = true;
				Toast.makeText(listView, "传说技能已经生效", Toast.LENGTH_LONG)
						.show();
			}
			if (msg.what == 805) {
				String currentVersion = ShowTimeActivity.userId + "bf";
				String xorResult2 = AesCrypto.getInstance().xorString(currentVersion);
				database.execSQL("update hh set bf=? where _id=1", new Object[] { xorResult2 });
				ShowTimeActivity.bfUnlocked = true;
				Toast.makeText(listView, "播放功能可以使用", Toast.LENGTH_LONG)
						.show();
				Toast.makeText(listView, "传说技能已经生效", Toast.LENGTH_LONG)
						.show();
			}
			if (msg.what == 11) {
				String currentVersion = ShowTimeActivity.userId + "unlock";
				String xorResult = AesCrypto.getInstance().xorString(currentVersion);
				// Code 11 writes into the activity's own song table. The table name is joined into
				// the SQL text from listView.tableName, while the value stays a bound parameter.
				database.execSQL("update '" + listView.tableName
						+ "' set lock=? where _id=1", new Object[] { xorResult });
			}
			if (msg.what == 10) {
				Toast.makeText(listView, "可以使用收藏功能了，点击小星星收藏吧",
						Toast.LENGTH_LONG).show();

			}
			 // This runs for any message code. The new adapter's constructor re-reads the table,
			 // so the writes above show up in the list.
			 SongListAdapter adapter = new SongListAdapter(listView,listView);
			 listView.listView.setAdapter(adapter);
		}
}
