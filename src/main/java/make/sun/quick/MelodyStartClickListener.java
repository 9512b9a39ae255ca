/*
 * Click handler that loads the childrensongs row with _id 7 from the database file at
 * DatabaseHelper.databasePath. It reads that song's fields, turns its melody columns into string
 * arrays and closes the cursor and database. It then starts Activity_try with request code 1, so
 * OperationActivity gets the result.
 */
package make.sun.quick;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

class MelodyStartClickListener implements View.OnClickListener {
	final OperationActivity activity;

	MelodyStartClickListener(OperationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The id is always the fixed value 7, turned into a string because rawQuery binds its
		// selection arguments as strings.
		String songId = Integer.valueOf(7).toString();
		String currentVersion = null;

		String[] selectionArgs = { songId };
		try {
			PackageManager pm = activity.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
			currentVersion = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(
				DatabaseHelper.databasePath, null);
		String sql = "select * from childrensongs where _id=?";
		Cursor cursor = db.rawQuery(sql, selectionArgs);
		cursor.moveToFirst();
		String songName = cursor.getString(cursor.getColumnIndex("name"));
		int score = cursor.getInt(cursor.getColumnIndex("score"));
		int keyId = cursor.getInt(cursor.getColumnIndex("_id"));
		int noteSpaceTime = cursor.getInt(cursor.getColumnIndex("note_space_time"));
		int degree = cursor.getInt(cursor.getColumnIndex("degree"));
		String getMelody = cursor.getString(cursor.getColumnIndex("melody"));
		AesCrypto aesc = AesCrypto.getInstance();
		// Each melody text goes through AesCrypto.xorString and is then split on semicolons.
		// String.split drops trailing empty pieces, so "1;2;" yields two entries.
		String melody_X = aesc.xorString(getMelody);
		String[] melody = melody_X.split(";");
		String getBackMelody = cursor.getString(cursor.getColumnIndex("back_melody"));
		String backmelodyX = aesc.xorString(getBackMelody);
		String[] backMelody = backmelodyX.split(";");
		cursor.close();
		db.close();
		Intent intent = new Intent(activity, Activity_try.class);
		intent.putExtra("melody", melody);
		intent.putExtra("back_melody", backMelody);
		intent.putExtra("table", "childrensongs");
		intent.putExtra("name", songName);
		intent.putExtra("score", score);
		intent.putExtra("key_id", keyId);
		intent.putExtra("note_space_time", noteSpaceTime);
		intent.putExtra("degree", degree);
		// is_falling_star takes whatever the static ShowTimeActivity.hdScreen holds at click time.
		intent.putExtra("is_falling_star", ShowTimeActivity.hdScreen);
		activity.startActivityForResult(intent, 1);
	}
}
