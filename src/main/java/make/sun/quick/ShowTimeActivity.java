/*
 * Builds the main menu and fills static state that the other screens read. onCreate restarts the
 * app if the note sounds are missing and registers itself with UniApplication. It then makes sure
 * a user id exists in the preferences, reads the three unlock flags from qnmd.db by comparing them
 * with values derived from that id, and wires the buttons. onClick opens a song list for any
 * button with a tag, otherwise it routes by id. Back and the exit button both finish every
 * registered activity.
 */
package make.sun.quick;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import java.util.HashMap;

/**
 * Main menu, opened by LoadingHandler once the sounds are loaded. Its static members are shared
 * by the other screens: the "crazyit" preferences, the jingles the song lists play, the unlock
 * flags kept in table hh, this install's user id and the fall speed.
 */
public class ShowTimeActivity extends Activity implements View.OnClickListener
{
	/**
	 * Set only in onCreate, so other screens can use these only after the menu has been created
	 * once.
	 */
	static SharedPreferences prefs;
	static SharedPreferences.Editor prefsEditor;
	// 吉他、鼓和钢琴的提示音, each one melody line as ChildrenShowActivityListview.playSequence plays it
	static HashMap<Integer, String[]> guitarJingles = new HashMap<Integer, String[]>();
	static HashMap<Integer, String[]> drumJingles = new HashMap<Integer, String[]>();
	static HashMap<Integer, String[]> pianoJingles = new HashMap<Integer, String[]>();
	// True only where row 1 of hh holds what DatabaseUpdateHandler writes on an unlock
	static boolean bfUnlocked, ffUnlocked, ccUnlocked;
	/**
	 * Made once per install and kept under "user_id"; the unlock checks below depend on it.
	 */
	static String userId;
	static boolean hdScreen = false;
	// 1, 2 or 3: the notes end 6, 4 or 2 tolerance units above the hit line
	static int changeSpeedIndex = 1;
	static int operationCount;

	static
	{
		// Each line is split on spaces and stored under keys 0, 1, 2 … in the order written: "f 1
		// 3 5" becomes {"f", "1", "3", "5"}, while "1 3 5" keeps a number at index 0.
		fill(guitarJingles, "f 204 201 375 372 366 264", "f 304 301 276 273 267 364",
				"f 205 202 376 274 271 265", "f 305 302 277 374 371 365", "f 203 277 275 272 266 263",
				"f 264 366 372 375 201 204", "f 201 202 203 204 205", "204 375 366");
		fill(drumJingles, "f 401 402 403", "f 404 405 406", "f 407 408 409", "f 401 0 401 403",
				"401 405", "f 409 407 405 403 401", "f 402 402 406");
		fill(pianoJingles, "f 1 3 5", "f 21 23 25 31", "f 31 33 35 41", "f 41 44 46", "f 5 4 3 2 1",
				"f 51 53 55 61", "f 61 63 65 71", "1 3 5", "21 23 25", "f 7 6 5 4", "f 101 102 104",
				"f 121 122 124", "sr 0 31 33 35", "f 71 72 73 74 75 76 77");
	}

	private static void fill(HashMap<Integer, String[]> sequences, String... lines)
	{
		// put replaces an existing key, so filling the same map twice leaves only the second set.
		for (int i = 0; i < lines.length; i++)
			sequences.put(i, lines[i].split(" "));
	}

	UniApplication app;
	Button speedButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// 隐藏标题栏和状态栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The title and fullscreen requests are made before the content view is set; the window
		// accepts them only then.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		app = (UniApplication) getApplication();
		// 音源未加载时重新启动应用程序
		if (null == app.getStringNotes1() || null == app.getStringNotes2() || null == app.getStringNotes3() || null == app.getStringNotes4())
		{
			// No return follows, so the rest of onCreate still runs for this instance after the
			// relaunch is started.
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			app.initActivities();
		}
		app.getActivities().add(this);

		prefs = getSharedPreferences("crazyit", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// On first run there is no id yet; commit writes it synchronously, so the value is stored
		// before anything reads the preferences again.
		userId = prefs.getString("user_id", null);
		if (userId == null)
		{
			userId = AesCrypto.getInstance().generateKey();
			prefsEditor.putString("user_id", userId);
			prefsEditor.commit();
		}
		// Opens qnmd.db in the app's files directory, creating the file if needed; the query
		// throws if table hh does not exist.
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(getFilesDir().getAbsolutePath() + "/qnmd.db", null);
		Cursor cursor = database.rawQuery("select ff, cc, bf from hh where _id=1", null);
		// Without a row 1 the three flags keep their current static values, which are false when
		// the process starts.
		if (cursor.moveToFirst())
		{
			AesCrypto store = AesCrypto.getInstance();
			// Each column is compared with xorString(userId + its column name), so a value stored
			// under another user id or another column never matches.
			ffUnlocked = store.xorString(userId + "ff").equals(cursor.getString(0));
			ccUnlocked = store.xorString(userId + "cc").equals(cursor.getString(1));
			bfUnlocked = store.xorString(userId + "bf").equals(cursor.getString(2));
		}
		cursor.close();
		database.close();

		setContentView(R.layout.activity_main);
		// These buttons report to onClick, which checks the tag before the id.
		for (int id : new int[] { R.id.button_piano_songs, R.id.button_guitar_songs, R.id.button_drum_songs,
				R.id.button_favorite_songs, R.id.button_music_room, R.id.button_tutorial, R.id.button_exit })
			findViewById(id).setOnClickListener(this);
		speedButton = (Button) findViewById(R.id.button_speed);
		speedButton.setOnClickListener(this);
		// The speed lives in a static field, so the label keeps its value when the menu is created
		// again.
		speedButton.setText("Speed " + changeSpeedIndex);
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// 歌曲列表按钮的tag是它的表名
		if (v.getTag() != null)
			startActivity(new Intent(this, ChildrenShowActivityListview.class).putExtra("table", (String) v.getTag()));
		else if (id == R.id.button_music_room)
			startActivity(new Intent(this, MusicRoom.class));
		else if (id == R.id.button_tutorial)
			startActivity(new Intent(this, OperationActivity.class));
		else if (id == R.id.button_speed)
		{
			// Cycles 1 → 2 → 3 → 1: 3 % 3 + 1 = 1.
			changeSpeedIndex = changeSpeedIndex % 3 + 1;
			speedButton.setText("Speed " + changeSpeedIndex);
		}
		else if (id == R.id.button_exit)
			exit();
	}

	// 结束应用程序中所有的Activity, LoadingActivity among them
	void exit()
	{
		// Finishes every activity in the app's list; this loop does not remove any of them from
		// it.
		for (Activity activity : app.getActivities())
			activity.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back on the menu ends the whole app rather than this one screen; returning true stops
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
