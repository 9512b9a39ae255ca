package make.sun.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AutoSoundDropTest
{
	/** Starts auto-play of a song row with the intent AutoSoundDropStartClickListener builds. */
	private static AutoSoundDrop start(String table, int id) throws Exception
	{
		SQLiteDatabase db = database();
		Cursor row = db.rawQuery("select * from " + table + " where _id=?", new String[] { "" + id });
		row.moveToFirst();
		AesCrypto store = AesCrypto.getInstance();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AutoSoundDrop.class);
		i.putExtra("melody", store.xorString(row.getString(row.getColumnIndex("melody"))).split(";"));
		i.putExtra("back_melody", store.xorString(row.getString(row.getColumnIndex("back_melody"))).split(";"));
		i.putExtra("table", table);
		i.putExtra("name", row.getString(row.getColumnIndex("name")));
		i.putExtra("score", row.getInt(row.getColumnIndex("score")));
		i.putExtra("key_id", id);
		i.putExtra("note_space_time", row.getInt(row.getColumnIndex("note_space_time")));
		i.putExtra("degree", row.getInt(row.getColumnIndex("degree")));
		i.putExtra("is_falling_star", ShowTimeActivity.hdScreen);
		row.close();
		db.close();
		Boot.record();
		return Robolectric.buildActivity(AutoSoundDrop.class, i).setup().get();
	}

	private static SQLiteDatabase database()
	{
		return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getFilesDir() + "/qnmd.db", null, 0);
	}

	/** Runs the main looper while the screen's timers work, until done holds (at most 30 s). */
	private static void run(Callable<Boolean> done) throws Exception
	{
		long end = System.currentTimeMillis() + 30000;
		while (!done.call() && System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(5);
		}
		assertTrue(done.call());
	}

	/** Plays on to the end dialog, other than the one given. */
	private static Dialog end(final Dialog before) throws Exception
	{
		run(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static List<Integer> sorted(List<Integer> ids)
	{
		List<Integer> list = new ArrayList<Integer>(ids);
		Collections.sort(list);
		return list;
	}

	private static Bitmap image(KeyImageView view)
	{
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void songsPlayEveryStepToTheEndDialog() throws Exception
	{
		Boot.menu();
		// Morning Walk holds plain, e, f, 0, sr and sl steps; River Lights slt and srt
		int[] ids = { 2, 3 };
		List<?>[] sounds = {
				Arrays.asList(1, 1, 1, 1, 1, 1, 1, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 6, 6),
				Arrays.asList(1, 1, 1, 1, 2, 2, 3, 3, 3, 3, 3, 3, 3, 4, 4, 5, 5, 5, 5, 6, 6, 7, 22, 24) };
		String[] names = { "Morning Walk", "River Lights" };
		for (int s = 0; s < 2; s++)
		{
			final AutoSoundDrop drop = start("pianosongs", ids[s]);
			// a left arrow (sl) stays a left arrow when it sounds at the line
			final List<Boolean> leftArrows = new ArrayList<Boolean>();
			drop.moveTickHandler = new MoveTickHandler(drop)
			{
				public void handleMessage(Message message)
				{
					super.handleMessage(message);
					for (KeyImageView note : drop.slippingNotes)
						if (note.getId() == 1 && note.getPressed() == 1)
							leftArrows.add(drop.leftArrowBitmaps.contains(image(note)));
				}
			};
			Dialog dialog = end(null);
			assertFalse(leftArrows.contains(false));
			assertFalse(leftArrows.isEmpty());

			assertEquals(sounds[s], sorted(Boot.played));
			assertEquals(drop.melody.length, drop.progressBar.getProgress());
			assertNotNull(drop.sideView.getDrawable());
			assertEquals(names[s], ((TextView) dialog.findViewById(R.id.dialog_song_name)).getText().toString());
			assertEquals(View.VISIBLE, dialog.findViewById(R.id.thanks).getVisibility());
			assertEquals(View.GONE, dialog.findViewById(R.id.dialog_score).getVisibility());
			assertEquals(s + 1, ShowTimeActivity.prefs.getInt("piano_c", 0));
			ShadowDialog.reset();
		}
	}

	@Test
	public void tapScoresAndReplayAndMenuFollowTheEnd() throws Exception
	{
		Boot.menu();
		// Open Road opens with "e 201-204 205": 201-204 falls in lane 5
		final AutoSoundDrop drop = start("guitarsongs", 2);
		run(() -> !drop.keyNotes.isEmpty() && drop.keyNotes.get(0).getKey_postion() == 5);
		Boot.played.clear();
		float x = drop.laneWidth * 5.5f;
		float y = drop.hitLineY + 2 * (float) drop.unitHeight;
		drop.rootLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		assertEquals(Arrays.asList(201, 204), Boot.played);
		assertTrue(Arrays.asList(1, 2, 4).contains(drop.scoreTotal));
		assertSame(drop.keyStretchedDrawable, drop.bottomKeys.get(5).getBackground());
		drop.rootLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		assertSame(drop.keyDrawable, drop.bottomKeys.get(5).getBackground());

		Dialog first = end(null);
		// the grade has scaled out again
		assertSame(drop.scoreBackgroundBitmap, image(drop.scoreView));
		Boot.played.clear();
		first.findViewById(R.id.button_replay).performClick();
		assertFalse(first.isShowing());
		Dialog second = end(first);
		assertEquals(Arrays.asList(201, 202, 203, 204, 204, 204, 205, 205, 206, 207, 263, 264, 265, 271, 272, 273, 274, 301, 301, 302, 302, 371), sorted(Boot.played));

		second.findViewById(R.id.button_tomenu).performClick();
		assertTrue(drop.isFinishing());
		assertEquals(1, shadowOf(drop).getResultCode());
		assertEquals(2, shadowOf(drop).getResultIntent().getIntExtra("id", 0));
	}

	@Test
	public void backPausesResumesAndExits() throws Exception
	{
		Boot.menu();
		final AutoSoundDrop drop = start("guitarsongs", 1);
		run(() -> drop.melodicCounter == 2);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		drop.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		Dialog pause = ShadowDialog.getLatestDialog();
		assertTrue(pause.isShowing());
		for (int i = 0; i < 100; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		assertEquals(2, drop.melodicCounter);

		pause.findViewById(R.id.pause).performClick();
		assertFalse(pause.isShowing());
		run(() -> drop.melodicCounter == 3);

		drop.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
		assertTrue(drop.isFinishing());
		assertEquals(1, shadowOf(drop).getResultCode());
		assertEquals(1, shadowOf(drop).getResultIntent().getIntExtra("id", 0));
	}

	@Test
	public void badStepsReturnResultTwoOrThree() throws Exception
	{
		Boot.menu();
		AesCrypto store = AesCrypto.getInstance();
		SQLiteDatabase db = database();
		db.execSQL("update drumsongs set melody=?, back_melody=? where _id=1", new Object[] { store.xorString("401;x"), store.xorString("0;0") });
		db.execSQL("update drumsongs set melody=?, back_melody=? where _id=2", new Object[] { store.xorString("401;402"), store.xorString("y;0") });
		db.close();

		final AutoSoundDrop melody = start("drumsongs", 1);
		run(() -> melody.isFinishing());
		assertEquals(2, shadowOf(melody).getResultCode());
		assertEquals("x", shadowOf(melody).getResultIntent().getStringExtra("errors"));

		final AutoSoundDrop back = start("drumsongs", 2);
		run(() -> back.isFinishing());
		assertEquals(3, shadowOf(back).getResultCode());
		assertEquals("y", shadowOf(back).getResultIntent().getStringExtra("errors"));
	}
}
