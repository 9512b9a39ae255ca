/*
 * Runs AutoSoundDrop auto-play from start to finish, started the way the app starts it. Boot
 * builds the menu, opens a song list and clicks a row's play button, and the resulting intent
 * starts the screen. The screen's timers run on real threads and post to the paused Robolectric
 * main looper. The helpers therefore alternate looper idling with real sleeps until a condition
 * holds or 30 seconds pass. Boot.played collects the sounds made after Boot.record(); the tests
 * compare it, dialogs, results and key backgrounds against each song's known content.
 */
package make.sun.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AutoSoundDropTest
{
	/**
	 * Created once per test on the first start and reused after that; one test sets it itself
	 * before changing the database.
	 */
	private ShowTimeActivity menu;
	private ActivityController<AutoSoundDrop> screen;

	/** Opens a song list from the menu and starts auto-play of a row with its play button. */
	private AutoSoundDrop start(int list, int row) throws Exception
	{
		if (menu == null)
			menu = Boot.menu();
		Intent play = Boot.row(Boot.list(menu, list), row, R.id.button_play);
		// the row's click jingle is over before the song's sounds are counted
		Thread.sleep(600);
		Boot.record();
		// The play intent from the row becomes the screen's starting intent; setup() runs it
		// through create, start and resume.
		screen = Robolectric.buildActivity(AutoSoundDrop.class, play).setup();
		return screen.get();
	}

	@After
	public void stopTimers()
	{
		// Stops the timer threads so they cannot keep posting into the next test; a timer that was
		// never made is skipped.
		if (screen != null)
			for (Timer t : new Timer[] { screen.get().mainTimer, screen.get().noteTimer, screen.get().slideTimer })
				if (t != null)
					t.cancel();
	}

	/** Runs the main looper while the screen's timers work, until done holds (at most 30 s). */
	private static void run(Callable<Boolean> done) throws Exception
	{
		// Wall-clock limit; if the condition never holds, the final assert fails the test instead
		// of the loop hanging.
		long end = System.currentTimeMillis() + 30000;
		while (!done.call() && System.currentTimeMillis() < end)
		{
			// Runs 10 ms of looper time, then sleeps 5 ms so the timer threads can post again.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(5);
		}
		assertTrue(done.call());
	}

	/** Runs the main looper one message at a time while the timers work, until done holds. */
	private static void step(Callable<Boolean> done) throws Exception
	{
		// Runs one message at a time so the condition is checked between messages; a state that
		// lasts only a single message can still be caught.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = System.currentTimeMillis() + 30000;
		while (!done.call() && System.currentTimeMillis() < end)
			if (!looper.isIdle())
				looper.runOneTask();
			else
			{
				// When nothing is queued, the sleep lets the timer threads post before the looper
				// clock moves 1 ms.
				Thread.sleep(1);
				looper.idleFor(Duration.ofMillis(1));
			}
		assertTrue(done.call());
	}

	/** Plays on to the end dialog, other than the one given. */
	private static Dialog end(final Dialog before) throws Exception
	{
		// With null, any showing dialog ends the wait; with a dialog, the wait ends only on a
		// newer one, which replay relies on.
		run(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static List<Integer> sorted(List<Integer> ids)
	{
		// Sorts a copy, so comparisons ignore order and the caller's list is left as it was.
		List<Integer> list = new ArrayList<Integer>(ids);
		Collections.sort(list);
		return list;
	}

	private static Bitmap image(KeyImageView view)
	{
		// Assumes the view holds a BitmapDrawable; any other drawable makes the cast throw.
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	/** Touches the screen with fingers of the given ids, at the given x, y pairs. */
	private static void fingers(AutoSoundDrop drop, int action, int[] ids, float... xy)
	{
		// Boot.fingers builds a single event with one pointer per id, at the coordinates given in
		// order.
		drop.rootLayout.dispatchTouchEvent(Boot.fingers(action, ids, xy));
	}

	@Test
	public void songsPlayEveryStepToTheEndDialog() throws Exception
	{
		// Morning Walk holds plain, e, f, 0, sr and sl steps; River Lights slt and srt
		List<?>[] sounds = {
				Arrays.asList(1, 1, 1, 1, 1, 1, 1, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 6, 6),
				Arrays.asList(1, 1, 1, 1, 2, 2, 3, 3, 3, 3, 3, 3, 3, 4, 4, 5, 5, 5, 5, 6, 6, 7, 22, 24) };
		String[] names = { "Morning Walk", "River Lights" };
		for (int s = 0; s < 2; s++)
		{
			final AutoSoundDrop drop = start(R.id.button_piano_songs, s + 1);
			// a left arrow (sl) stays a left arrow when it sounds at the line
			final List<Boolean> leftArrows = new ArrayList<Boolean>();
			// Replaced right after start, before any note reaches the line, so every tick
			// afterwards samples each pressed note with id 1 and records whether its image is
			// still one of the left-arrow images.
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
			// Both checks are needed: no sample lost its left-arrow image, and at least one sample
			// was taken.
			assertFalse(leftArrows.contains(false));
			assertFalse(leftArrows.isEmpty());

			assertEquals(sounds[s], sorted(Boot.played));
			assertEquals(drop.melody.length, drop.progressBar.getProgress());
			assertNotNull(drop.fallingStarView.getDrawable());
			assertEquals(names[s], ((TextView) dialog.findViewById(R.id.dialog_song_name)).getText().toString());
			assertEquals(View.VISIBLE, dialog.findViewById(R.id.thanks).getVisibility());
			assertEquals(View.GONE, dialog.findViewById(R.id.dialog_score).getVisibility());
			// The play count under "piano_c" goes up once per finished song, so it is 1 after the
			// first song and 2 after the second.
			assertEquals(s + 1, ShowTimeActivity.prefs.getInt("piano_c", 0));
			// Forgets the dialogs, so end(null) in the next round cannot return this one.
			ShadowDialog.reset();
		}
	}

	@Test
	public void tapScoresAndReplayAndMenuFollowTheEnd() throws Exception
	{
		// Open Road opens with "e 201-204 205": 201-204 falls in lane 5
		final AutoSoundDrop drop = start(R.id.button_guitar_songs, 1);
		// 201 % 7 = 5, so the opening chord's first note sits in lane 5.
		run(() -> !drop.keyNotes.isEmpty() && drop.keyNotes.get(0).getKeyPosition() == 5);
		Boot.played.clear();
		// x is the middle of lane 5 and y lies two units below the hit line, where a tap counts.
		float x = drop.laneWidth * 5.5f;
		float y = drop.hitLineY + 2 * (float) drop.unitHeight;
		drop.rootLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// A single tap plays both codes of the chord 201-204.
		assertEquals(Arrays.asList(201, 204), Boot.played);
		// The points depend on how close to the line the note was when the tap arrived.
		assertTrue(Arrays.asList(1, 2, 4).contains(drop.scoreTotal));
		assertSame(drop.keyPressedDrawable, drop.bottomKeys.get(5).getBackground());
		drop.rootLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		assertSame(drop.keyDrawable, drop.bottomKeys.get(5).getBackground());

		Dialog first = end(null);
		// the grade has scaled out again
		assertSame(drop.scoreBackgroundBitmap, image(drop.scoreView));
		Boot.played.clear();
		first.findViewById(R.id.button_replay).performClick();
		assertFalse(first.isShowing());
		// Passing the first dialog makes the wait end only when the replay's own end dialog is
		// showing.
		Dialog second = end(first);
		assertEquals(Arrays.asList(201, 202, 203, 204, 204, 204, 205, 205, 206, 207, 263, 264, 265, 271, 272, 273, 274, 301, 301, 302, 302, 371), sorted(Boot.played));

		second.findViewById(R.id.button_tomenu).performClick();
		assertTrue(drop.isFinishing());
		// Going back to the menu gives result 1 with id 2; the exit in the back-key test gives
		// result 1 with id 1.
		assertEquals(1, shadowOf(drop).getResultCode());
		assertEquals(2, shadowOf(drop).getResultIntent().getIntExtra("id", 0));
	}

	@Test
	public void backPausesResumesAndExits() throws Exception
	{
		final AutoSoundDrop drop = start(R.id.button_guitar_songs, 0);
		run(() -> drop.melodicCounter == 2);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		drop.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		Dialog pause = ShadowDialog.getLatestDialog();
		assertTrue(pause.isShowing());
		// About one second of looper time and real time passes; an unchanged counter shows that
		// the pause dialog stopped play.
		for (int i = 0; i < 100; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		assertEquals(2, drop.melodicCounter);

		// Clicking the same button a second time resumes play and dismisses the dialog.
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
		menu = Boot.menu();
		AesCrypto store = AesCrypto.getInstance();
		SQLiteDatabase db = Boot.database();
		// The rows are stored through xorString, so the bad values are written the same way; the
		// "x" step in the melody of row 1 should end the screen with result 2, and the "y" step in
		// the back melody of row 2 with result 3.
		db.execSQL("update drumsongs set melody=?, back_melody=? where _id=1", new Object[] { store.xorString("401;x"), store.xorString("0;0") });
		db.execSQL("update drumsongs set melody=?, back_melody=? where _id=2", new Object[] { store.xorString("401;402"), store.xorString("y;0") });
		db.close();

		final AutoSoundDrop melody = start(R.id.button_drum_songs, 0);
		run(() -> melody.isFinishing());
		assertEquals(2, shadowOf(melody).getResultCode());
		assertEquals("x", shadowOf(melody).getResultIntent().getStringExtra("errors"));

		final AutoSoundDrop back = start(R.id.button_drum_songs, 1);
		run(() -> back.isFinishing());
		assertEquals(3, shadowOf(back).getResultCode());
		assertEquals("y", shadowOf(back).getResultIntent().getStringExtra("errors"));
	}

	@Test
	public void aSecondFingerLeavesTheRestingOneAlone() throws Exception
	{
		// Little Star opens with two notes in lane 1
		final AutoSoundDrop drop = start(R.id.button_piano_songs, 0);
		// The first lane-1 note that is not yet pressed, or null when there is none.
		final Callable<KeyImageView> waiting = () -> drop.keyNotes.stream().filter(n -> n.getKeyPosition() == 1 && n.getPressed() == 0).findFirst().orElse(null);
		run(() -> waiting.call() != null);
		float y = drop.hitLineY + 2 * (float) drop.unitHeight, one = drop.laneWidth * 1.5f, four = drop.laneWidth * 4.5f, five = drop.laneWidth * 5.5f;
		int[] both = { 0, 1 }, second = { 1 };
		// The first finger holds lane 1; the next unpressed lane-1 note is then awaited, because
		// the song opens with two notes there.
		fingers(drop, MotionEvent.ACTION_DOWN, new int[] { 0 }, one, y);
		run(() -> waiting.call() != null);
		KeyImageView next = waiting.call();
		// Pointer index 1 goes into the action bits; the second finger landing on lane 4 must not
		// press the note waiting in lane 1, which the resting first finger covers.
		fingers(drop, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, both, one, y, four, y);
		assertEquals(0, next.getPressed());

		// the first finger slides off the keys and rests there while the second slides on
		fingers(drop, MotionEvent.ACTION_MOVE, both, one, 10, four, y);
		fingers(drop, MotionEvent.ACTION_MOVE, both, one, 10, five, y);
		// Lanes 1 and 4 are released and lane 5 is pressed, because the first finger is off the
		// keys at y 10.
		assertSame(drop.keyDrawable, drop.bottomKeys.get(1).getBackground());
		assertSame(drop.keyDrawable, drop.bottomKeys.get(4).getBackground());
		assertSame(drop.keyPressedDrawable, drop.bottomKeys.get(5).getBackground());
		// it lifts there; the second finger, now the only one, slides back and lifts
		fingers(drop, MotionEvent.ACTION_POINTER_UP, both, one, 10, five, y);
		// After the pointer-up only the second finger remains, so one pointer is sent.
		fingers(drop, MotionEvent.ACTION_MOVE, second, four, y);
		assertSame(drop.keyPressedDrawable, drop.bottomKeys.get(4).getBackground());
		assertSame(drop.keyDrawable, drop.bottomKeys.get(5).getBackground());
		fingers(drop, MotionEvent.ACTION_UP, second, four, y);
		assertSame(drop.keyDrawable, drop.bottomKeys.get(4).getBackground());
	}

	@Test
	public void aSlideTakesItsDirectionFromItsOwnFinger() throws Exception
	{
		// Morning Walk's sr arrow (id 0) falls in lane 2; a second finger rests on lane 6
		final AutoSoundDrop drop = start(R.id.button_piano_songs, 1);
		// Caught with step instead of run, since the arrow is unpressed and still slippable for
		// only a short time.
		final Callable<KeyImageView> arrow = () -> drop.slippingNotes.stream().filter(n -> n.getId() == 0 && n.getCanSlipping() == 1 && n.getPressed() == 0).findFirst().orElse(null);
		step(() -> arrow.call() != null);
		KeyImageView note = arrow.call();
		float y = drop.hitLineY + 2 * (float) drop.unitHeight, six = drop.laneWidth * 6.5f;
		int[] both = { 0, 1 };
		// The first finger lands 2 px inside lane 2's left edge and then slides to 2 px inside its
		// right edge, a rightward move by that finger alone. The second finger rests on lane 6 the
		// whole time and has no part in the slide's direction.
		fingers(drop, MotionEvent.ACTION_DOWN, new int[] { 0 }, drop.laneWidth * 2 + 2, y);
		fingers(drop, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, both, drop.laneWidth * 2 + 2, y, six, y);
		fingers(drop, MotionEvent.ACTION_MOVE, both, drop.laneWidth * 3 - 2, y, six, y);
		assertFalse(drop.slippingNotes.contains(note));
	}

	@Test
	public void destroyStopsTheMainTimer() throws Exception
	{
		final AutoSoundDrop drop = start(R.id.button_piano_songs, 0);
		// Takes the screen through the rest of its lifecycle; Boot.assertCancelled then checks
		// that destroy cancelled the main timer.
		screen.pause().stop().destroy();
		Boot.assertCancelled(drop.mainTimer);
	}
}
