/*
 * Robolectric tests of the Shutdown game screen. Each test opens a song from a list row, swaps in
 * recording sounds, then drives the main looper by hand while the game's timers run, tapping or
 * sliding notes as they approach the line. The tests check the result dialog, the score row saved
 * to the database, the result code and intent handed back, pause and replay, multi-finger handling
 * and timer shutdown. Each test instance holds its own menu, screen and game, and stopTimers
 * cancels the game's timers afterwards so none keeps running into the next test.
 */
package make.sun.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShutdownTest
{
	/**
	 * Kept across open calls within one test, so a second open reuses the menu instead of
	 * launching the app again.
	 */
	private ShowTimeActivity menu;
	private ActivityController<Shutdown> screen;
	private Shutdown game;

	/** Opens a song list from the menu and starts the song in the given row with its begin button. */
	private void open(int list, int row) throws Exception
	{
		// JUnit creates a new instance for each test, so the menu is built once per test.
		if (menu == null)
			menu = Boot.menu();
		Intent play = Boot.row(Boot.list(menu, list), row, R.id.begin);
		// record runs after the row's intent is taken and before Shutdown is built. The game's
		// sounds are therefore stubs, and played starts empty.
		Boot.record();
		screen = Robolectric.buildActivity(Shutdown.class, play).setup();
		game = screen.get();
	}

	@After
	public void stopTimers()
	{
		// Runs after every test, including failing ones; timers a screen never created are
		// skipped.
		if (game != null)
			for (Timer t : new Timer[] { game.mainTimer, game.noteTimer, game.effectTimer })
				if (t != null)
					t.cancel();
	}

	private void touch(int action, float x, float y)
	{
		game.gameLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Touches the screen with fingers of the given ids, at the given x, y pairs. */
	private void fingers(int action, int[] ids, float... xy)
	{
		game.gameLayout.dispatchTouchEvent(Boot.fingers(action, ids, xy));
	}

	private boolean nearLine(KeyImageView k)
	{
		int distance = game.lineY - ((FrameLayout.LayoutParams) k.getLayoutParams()).topMargin;
		// True when the note's top edge is at or above lineY by at most half of noteTolerance. For
		// example, with lineY 300 and noteTolerance 40, topMargin 280 to 300 qualifies.
		return distance >= 0 && distance <= game.noteTolerance / 2;
	}

	/**
	 * Runs the main looper one message at a time while the timers work, until done holds: taps
	 * each block (if taps) and slides over each arrow (if slides) as it nears the line.
	 */
	private void play(boolean taps, boolean slides, Callable<Boolean> done) throws Exception
	{
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// A 30 s real-time limit; the failure message lists what had been played so far.
		long end = System.currentTimeMillis() + 30000;
		while (!done.call())
		{
			assertTrue("timed out, played " + Boot.played, System.currentTimeMillis() < end);
			// Runs one queued message at a time, so taps can react between game steps. When the
			// queue is empty, it sleeps 1 ms for the timer threads to post, then advances the
			// clock 1 ms if still idle.
			if (!looper.isIdle())
				looper.runOneTask();
			else
			{
				Thread.sleep(1);
				if (looper.isIdle())
					looper.idleFor(1, TimeUnit.MILLISECONDS);
			}
			// Iterates a copy, so the game may change pianoKeys while the touches below are
			// dispatched.
			for (KeyImageView k : new ArrayList<KeyImageView>(game.pianoKeys))
			{
				// The tap lands on the note's horizontal centre, 5 px above the bottom of the
				// screen.
				int x = ((FrameLayout.LayoutParams) k.getLayoutParams()).leftMargin + game.keyWidth / 2;
				if (taps && k.getPressed() == 0 && nearLine(k))
				{
					touch(MotionEvent.ACTION_DOWN, x, game.screenHeight - 5);
					touch(MotionEvent.ACTION_UP, x, game.screenHeight - 5);
				}
			}
			for (KeyImageView k : new ArrayList<KeyImageView>(game.slidingKeys))
			{
				// left and right sit 2 px inside the note's edges, so the slide starts and ends
				// within its column.
				int left = ((FrameLayout.LayoutParams) k.getLayoutParams()).leftMargin + 2, right = left + game.keyWidth - 4;
				if (slides && k.getPressed() == 0 && nearLine(k))
				{
					// ids 0, 100 and 12 point right, 1, 101 and 11 left
					boolean toRight = k.getId() == 0 || k.getId() == 100 || k.getId() == 12;
					// The finger goes down at the edge the arrow points away from and moves to the
					// edge it points toward.
					touch(MotionEvent.ACTION_DOWN, toRight ? left : right, 300);
					touch(MotionEvent.ACTION_MOVE, toRight ? right : left, 300);
					touch(MotionEvent.ACTION_UP, toRight ? right : left, 300);
				}
			}
		}
	}

	private Callable<Boolean> resultShown(final Dialog before)
	{
		return new Callable<Boolean>()
		{
			public Boolean call()
			{
				Dialog d = ShadowDialog.getLatestDialog();
				// Done once a dialog other than before is showing and contains the score view.
				// Passing the old dialog lets a replay wait for a fresh one.
				return d != null && d != before && d.isShowing() && d.findViewById(R.id.dialog_score) != null;
			}
		};
	}

	private static Callable<Boolean> heard(final Integer... sounds)
	{
		return new Callable<Boolean>()
		{
			public Boolean call()
			{
				// Done once every listed id has been played at least once, in any order.
				return Boot.played.containsAll(Arrays.asList(sounds));
			}
		};
	}

	private static String text(Dialog dialog, int id)
	{
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static Cursor row(String table, int id)
	{
		// The cursor is returned already on its first row, so callers read score, gread and
		// challengecounter as columns 0, 1 and 2.
		Cursor c = Boot.database().rawQuery("select score, gread, challengecounter from " + table + " where _id=" + id, null);
		c.moveToFirst();
		return c;
	}

	@Test
	public void roundPlayedToTheEndShowsTheResultSavesItAndReturnsToTheList() throws Exception
	{
		// Open Road: e, f, an sr and an sl arrow, a rest, a chord, f
		open(R.id.button_guitar_songs, 1);
		play(true, true, resultShown(null));
		Dialog result = ShadowDialog.getLatestDialog();
		// 8 blocks tapped and 2 arrows slid, each at the line (+4), of 14 notes
		assertEquals("40", text(result, R.id.dialog_score));
		assertEquals("0", text(result, R.id.dialog_score_heightest));
		assertEquals("56", text(result, R.id.dialog_score_ferfact));
		assertEquals("完美=4x10 不错=2x0 一般=1x0", text(result, R.id.score_ana));
		assertEquals(R.drawable.score_c, shadowOf(result.findViewById(R.id.dialog_scoregrade).getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, result.findViewById(R.id.dialog_showimage).getVisibility());
		// Open Road is row 1 of the guitar list and _id 2 of guitarsongs. Its row now holds the
		// score, grade 3 and a round counter of 1.
		Cursor row = row("guitarsongs", 2);
		assertEquals(40, row.getInt(0));
		assertEquals("3", row.getString(1));
		assertEquals(1, row.getInt(2));
		assertEquals(1, ShowTimeActivity.prefs.getInt("guitar_c", 0));
		// tapped chord 271-272, slid arrow 206-207, accompaniment by f (264 265) and sl (302 301)
		// lines, the grade fanfare 41 44 46
		play(false, false, heard(271, 272, 206, 207, 264, 265, 301, 302, 41, 44, 46));

		// Returning to the menu finishes with result code 1 and the song's id and grade as extras.
		result.findViewById(R.id.button_tomenu).performClick();
		assertTrue(game.isFinishing());
		assertEquals(1, shadowOf(game).getResultCode());
		assertEquals(2, shadowOf(game).getResultIntent().getIntExtra("id", 0));
		assertEquals(3, shadowOf(game).getResultIntent().getIntExtra("gread", 0));
	}

	@Test
	public void untappedBlockReachingTheLineEndsTheRound() throws Exception
	{
		open(R.id.button_piano_songs, 0);
		play(false, false, resultShown(null));
		// The round ended early: progressIndex is still below the melody's length.
		assertTrue(game.progressIndex < game.melody.length);
		assertTrue(Boot.played.contains(402));
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals("0", text(result, R.id.dialog_score));
		// For this zero score, dialog_showimage is invisible, whereas the full round above showed
		// it.
		assertEquals(View.INVISIBLE, result.findViewById(R.id.dialog_showimage).getVisibility());
		Cursor row = row("pianosongs", 1);
		assertEquals(0, row.getInt(0));
		assertEquals(1, row.getInt(2));
	}

	@Test
	public void replayPlaysTheSongAgainFromItsStart() throws Exception
	{
		// Night Train ends on an sl arrow; left unslid it falls off and the round still ends
		open(R.id.button_guitar_songs, 2);
		play(true, false, resultShown(null));
		Dialog first = ShadowDialog.getLatestDialog();
		// what a round missed inside a 4-value line and a slide leaves behind
		game.lineValueIndex = 3;
		game.slideStep = 3;
		Boot.played.clear();

		// Replay must hide the first dialog, reset the score to 0 and restart from the beginning
		// despite the stale lineValueIndex and slideStep set above.
		first.findViewById(R.id.button_replay).performClick();
		assertFalse(first.isShowing());
		assertEquals(0, game.score);
		// The first dialog stays the latest until replay opens another, so the loop waits for one
		// that differs from it.
		play(true, true, resultShown(first));
		// the slid sl arrow plays both its tones
		play(false, false, heard(224, 225));
		// Night Train is _id 3 of guitarsongs; after two rounds, its counter is 2.
		assertEquals(2, row("guitarsongs", 3).getInt(2));
	}

	@Test
	public void backPausesThenResumesOrExits() throws Exception
	{
		open(R.id.button_piano_songs, 0);
		// Taps only until the first beat has advanced, so the game is mid-song when back is
		// pressed.
		play(true, false, new Callable<Boolean>()
		{
			public Boolean call()
			{
				return game.progressIndex > 0;
			}
		});
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog pause = ShadowDialog.getLatestDialog();
		assertTrue(pause.isShowing());
		assertFalse(game.playing);
		final int beat = game.progressIndex;
		// While the pause dialog shows, 1.2 s of real time and a drained looper must leave
		// progressIndex where it was.
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(beat, game.progressIndex);

		// The dialog's pause button resumes the game, after which beat must advance again.
		pause.findViewById(R.id.pause).performClick();
		assertFalse(pause.isShowing());
		play(true, false, new Callable<Boolean>()
		{
			public Boolean call()
			{
				return game.progressIndex > beat;
			}
		});

		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Exit from the pause dialog finishes with result code 1 and the song's id 1.
		ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
		assertTrue(game.isFinishing());
		assertEquals(1, shadowOf(game).getResultCode());
		assertEquals(1, shadowOf(game).getResultIntent().getIntExtra("id", 0));
	}

	@Test
	public void unparsableMelodyTokenReturnsResult2() throws Exception
	{
		menu = Boot.menu();
		SQLiteDatabase db = Boot.database();
		// The melody is changed after the menu opens but before the row is opened, so the list
		// reads the edited value.
		db.execSQL("update pianosongs set melody=? where _id=1", new Object[] { AesCrypto.getInstance().xorString("1;x;1") });
		db.close();
		open(R.id.button_piano_songs, 0);
		play(true, false, new Callable<Boolean>()
		{
			public Boolean call()
			{
				return game.isFinishing();
			}
		});
		// The game finishes with result code 2 and puts the token it could not parse, x, in the
		// errors extra.
		assertEquals(2, shadowOf(game).getResultCode());
		assertEquals("x", shadowOf(game).getResultIntent().getStringExtra("errors"));
	}

	@Test
	public void aSecondFingerLeavesTheRestingOneAlone() throws Exception
	{
		// Little Star opens with two blocks in column 1
		open(R.id.button_piano_songs, 0);
		// The first unpressed block in column 1, or null if there is none.
		final Callable<KeyImageView> waiting = () -> game.pianoKeys.stream().filter(k -> k.getKeyPosition() == 1 && k.getPressed() == 0).findFirst().orElse(null);
		play(false, false, () -> waiting.call() != null);
		// Column centres are at keyWidth times 1.5, 4.5 and 5.5, and y is 5 px above the bottom,
		// on the row of bottom keys.
		float y = game.screenHeight - 5, one = game.keyWidth * 1.5f, four = game.keyWidth * 4.5f, five = game.keyWidth * 5.5f;
		int[] both = { 0, 1 }, second = { 1 };
		// Finger 0 presses column 1 on the first block; the loop then waits for the second block.
		fingers(MotionEvent.ACTION_DOWN, new int[] { 0 }, one, y);
		play(false, false, () -> waiting.call() != null);
		KeyImageView next = waiting.call();
		int score = game.score;
		// A second finger landing in column 4 must neither press the waiting block in column 1 nor
		// change the score.
		fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, both, one, y, four, y);
		assertEquals(0, next.getPressed());
		assertEquals(score, game.score);

		// the first finger slides off the keys and rests there while the second slides on
		fingers(MotionEvent.ACTION_MOVE, both, one, 10, four, y);
		fingers(MotionEvent.ACTION_MOVE, both, one, 10, five, y);
		// Only column 5, under a finger, shows bottomKeyBgDrawable. Columns 1 and 4, which fingers
		// have left, show bottomKeyDrawable.
		assertSame(game.bottomKeyDrawable, game.bottomKeys.get(1).getBackground());
		assertSame(game.bottomKeyDrawable, game.bottomKeys.get(4).getBackground());
		assertSame(game.bottomKeyBgDrawable, game.bottomKeys.get(5).getBackground());
		// it lifts there; the second finger, now the only one, slides back and lifts
		fingers(MotionEvent.ACTION_POINTER_UP, both, one, 10, five, y);
		fingers(MotionEvent.ACTION_MOVE, second, four, y);
		assertSame(game.bottomKeyBgDrawable, game.bottomKeys.get(4).getBackground());
		assertSame(game.bottomKeyDrawable, game.bottomKeys.get(5).getBackground());
		fingers(MotionEvent.ACTION_UP, second, four, y);
		assertSame(game.bottomKeyDrawable, game.bottomKeys.get(4).getBackground());
	}

	@Test
	public void aSlideTakesItsDirectionFromItsOwnFinger() throws Exception
	{
		// Open Road's sr arrow (id 0) falls in column 3; a second finger rests on column 6
		open(R.id.button_guitar_songs, 1);
		// The unpressed arrow with id 0 that can still be slid, or null if there is none.
		final Callable<KeyImageView> arrow = () -> game.slidingKeys.stream().filter(k -> k.getId() == 0 && k.getCanSlipping() == 1 && k.getPressed() == 0).findFirst().orElse(null);
		play(true, false, () -> arrow.call() != null);
		KeyImageView sr = arrow.call();
		float six = game.keyWidth * 6.5f;
		int[] both = { 0, 1 };
		// Finger 0 goes down 2 px inside column 3 and moves right to 2 px short of column 4, while
		// finger 1 stays put. The arrow leaves slidingKeys only if that rightward move is read
		// from finger 0.
		fingers(MotionEvent.ACTION_DOWN, new int[] { 0 }, game.keyWidth * 3 + 2, 300);
		fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, both, game.keyWidth * 3 + 2, 300, six, 300);
		fingers(MotionEvent.ACTION_MOVE, both, game.keyWidth * 4 - 2, 300, six, 300);
		assertFalse(game.slidingKeys.contains(sr));
	}

	@Test
	public void destroyStopsTheMainTimer() throws Exception
	{
		open(R.id.button_piano_songs, 0);
		// Runs the lifecycle through to destroy, after which mainTimer must refuse new tasks.
		screen.pause().stop().destroy();
		Boot.assertCancelled(game.mainTimer);
	}
}
