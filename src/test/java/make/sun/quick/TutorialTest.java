/*
 * Plays the tutorial round of Activity_try under Robolectric, feeding it synthetic touches and
 * back-key events while pumping the main looper. round reaches the round the way a user does,
 * through the menu and OperationActivity, and builds Activity_try from the intent that was started
 * for a result. until advances the looper in 20 ms steps against a 30-second wall-clock limit, and
 * marked, dialogShown and landed are conditions built on it. play waits for a marker on a lane's
 * key and then sends down, move and up at that lane's centre. The tests read the activity's fields
 * directly and compare Boot.played with expected sequences.
 */
package make.sun.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest
{
	private static Activity_try tutorial() throws Exception
	{
		// get returns the activity after setup has run its whole lifecycle.
		return round().get();
	}

	/** Opens the tutorial as a user does: menu, Tutorial, then the start button. */
	private static ActivityController<Activity_try> round() throws Exception
	{
		ShowTimeActivity menu = Boot.menu();
		menu.findViewById(R.id.button_tutorial).performClick();
		// The intent that the Tutorial click started is passed to Boot.open to obtain the
		// OperationActivity.
		OperationActivity operation = Boot.open(OperationActivity.class, shadowOf(menu).getNextStartedActivity());
		operation.findViewById(R.id.begin_try).performClick();
		// The start button launches the round for a result, so its intent is read from the
		// for-result queue. The tests later check the result code and intent that the round sets.
		Intent intent = shadowOf(operation).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(Activity_try.class, intent).setup();
	}

	/** Runs the main looper while the round's timers work, until the condition holds. */
	private static void until(Callable<Boolean> condition) throws Exception
	{
		// The limit is measured in real time, not looper time. A condition that never holds
		// therefore fails with "timed out" after about 30 real seconds, whatever the looper has
		// advanced.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			// The short real sleep lets time pass for anything that runs on the wall clock rather
			// than on the looper's clock.
			Thread.sleep(2);
		}
	}

	private static void touch(Activity_try tutorial, int action, float x)
	{
		// A single-pointer event with down time and event time of 0, placed 20 pixels below
		// bottomLineY. That is the key-row height that every test in this class touches.
		tutorial.gameLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, tutorial.bottomLineY + 20, 0));
	}

	/** Two fingers on the keys, the first at x0 and the second at x1. */
	private static void touch(Activity_try tutorial, int action, float x0, float x1)
	{
		float y = tutorial.bottomLineY + 20;
		tutorial.gameLayout.dispatchTouchEvent(Boot.fingers(action, new int[] { 0, 1 }, x0, y, x1, y));
	}

	/** Waits for the marker on the key of the lane, then taps the key (slide 0) or slides on it. */
	private static void play(final Activity_try tutorial, int lane, int slide) throws Exception
	{
		// Gives the lane's centre. For example, with laneWidth 100, lane 4 gives 400 + 50 = 450,
		// the same as laneWidth * 4.5f in the other tests. If laneWidth is an int, the halving
		// rounds down.
		final float x = tutorial.laneWidth * lane + tutorial.laneWidth / 2;
		marked(tutorial, x);
		touch(tutorial, MotionEvent.ACTION_DOWN, x);
		// With slide 0 the move stays in place and the gesture is a tap. With -20 or 20 it is a
		// 20-pixel slide left or right, as an arrow needs.
		touch(tutorial, MotionEvent.ACTION_MOVE, x + slide);
		touch(tutorial, MotionEvent.ACTION_UP, x + slide);
	}

	private static void marked(final Activity_try tutorial, final float x) throws Exception
	{
		until(new Callable<Boolean>()
		{
			public Boolean call()
			{
				// A marker of either kind at the key point counts, so the same wait serves both
				// blocks and arrows.
				return tutorial.findBlockMarkerAt(x, tutorial.bottomLineY + 20) != null
						|| tutorial.findArrowMarkerAt(x, tutorial.bottomLineY + 20) != null;
			}
		});
	}

	private static Dialog dialogShown() throws Exception
	{
		until(new Callable<Boolean>()
		{
			public Boolean call()
			{
				// getLatestDialog is null until a dialog has been created, so it is checked before
				// isShowing.
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void tutorialFromMenuPlaysThroughToTheEndAndMarksTrainingDone() throws Exception
	{
		Activity_try tutorial = tutorial();
		// demo script: blocks in lanes 1, 2, 3, an arrow left in lane 4, blocks 5, 6, an arrow right in lane 0
		play(tutorial, 1, 0);
		play(tutorial, 2, 0);
		play(tutorial, 3, 0);
		play(tutorial, 4, -20);
		play(tutorial, 5, 0);
		play(tutorial, 6, 0);
		play(tutorial, 0, 20);
		Dialog dialog = dialogShown();
		// List equality compares in order, so the played entries must arrive in exactly this
		// sequence.
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 41, 44, 46), Boot.played);
		String text = ((TextView) dialog.findViewById(R.id.alterdialog_scores_showtextview)).getText().toString();
		assertTrue(text.contains("已完成新手训练"));
		// The "crazyit" preferences must hold operationed = 1. The default of 0 makes the check
		// fail if the round never wrote it.
		assertEquals(1, tutorial.getSharedPreferences("crazyit", 0).getInt("operationed", 0));

		dialog.findViewById(R.id.button_tomenu).performClick();
		assertTrue(tutorial.isFinishing());
		// The end dialog's menu button finishes the round with result code 1 and extra id 7. The
		// pause dialog's exit below leaves the same values.
		assertEquals(1, shadowOf(tutorial).getResultCode());
		assertEquals(7, shadowOf(tutorial).getResultIntent().getIntExtra("id", 0));
	}

	@Test
	public void aSecondFingerDoesNotSpoilTheFirstFingersSlide() throws Exception
	{
		Activity_try tutorial = tutorial();
		play(tutorial, 1, 0);
		play(tutorial, 2, 0);
		play(tutorial, 3, 0);
		// the arrow left in lane 4: its finger is held, a second goes down in lane 1, then the first slides left
		float x = tutorial.laneWidth * 4.5f, other = tutorial.laneWidth * 1.5f;
		marked(tutorial, x);
		touch(tutorial, MotionEvent.ACTION_DOWN, x);
		// The pointer index 1 is shifted into the action's index bits, so the event reports that
		// the second finger went down.
		touch(tutorial, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, other);
		touch(tutorial, MotionEvent.ACTION_MOVE, x - 20, other);
		// Only the first finger moved. An empty arrowMarkers shows its slide took the arrow even
		// with the second finger still held.
		assertTrue(tutorial.arrowMarkers.isEmpty());
	}

	@Test
	public void aFingerSlidingOffLeavesTheOtherFingersKey() throws Exception
	{
		Activity_try tutorial = tutorial();
		// The x values are the centres of lanes 1, 4 and 5.
		float y = tutorial.bottomLineY + 20, one = tutorial.laneWidth * 1.5f, four = tutorial.laneWidth * 4.5f, five = tutorial.laneWidth * 5.5f;
		int[] both = { 0, 1 };
		touch(tutorial, MotionEvent.ACTION_DOWN, one);
		touch(tutorial, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), one, four);
		// the first finger slides off the keys and rests there while the second slides on
		tutorial.gameLayout.dispatchTouchEvent(Boot.fingers(MotionEvent.ACTION_MOVE, both, one, 10, four, y));
		tutorial.gameLayout.dispatchTouchEvent(Boot.fingers(MotionEvent.ACTION_MOVE, both, one, 10, five, y));
		// assertSame compares object identity, so each key's background must be one of the
		// activity's shared drawable objects. Keys 1 and 4 hold bottomKeyDrawable, and only key 5,
		// now under the second finger, holds bottomKeyAltDrawable.
		assertSame(tutorial.bottomKeyDrawable, tutorial.keyButtons.get(1).getBackground());
		assertSame(tutorial.bottomKeyDrawable, tutorial.keyButtons.get(4).getBackground());
		assertSame(tutorial.bottomKeyAltDrawable, tutorial.keyButtons.get(5).getBackground());
	}

	private static void back(Activity_try tutorial)
	{
		// Both a down and an up are sent, as in a real back press.
		tutorial.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tutorial.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static void landed(final Activity_try tutorial) throws Exception
	{
		until(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return !tutorial.hitNotes.isEmpty();
			}
		});
	}

	@Test
	public void leavingTheRoundStopsItsTimers() throws Exception
	{
		ActivityController<Activity_try> round = round();
		// The round is paused, stopped and destroyed before the looper runs any of its timed work
		// past setup.
		round.pause().stop().destroy();
		// the timers would have started the first note one second in
		for (int i = 0; i < 100; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		// A progress still at 0 shows that nothing advanced after destroy.
		assertEquals(0, round.get().progress);
	}

	@Test
	public void backPausesTheRoundResumeGoesOnAndExitLeaves() throws Exception
	{
		Activity_try tutorial = tutorial();
		landed(tutorial);
		back(tutorial);
		assertFalse(tutorial.isFinishing());
		// The LayoutParams object is kept, and its topMargin is the block's height on screen. An
		// unchanged value after 400 ms of looper time shows that the fall stopped while paused.
		FrameLayout.LayoutParams block = (FrameLayout.LayoutParams) tutorial.hitNotes.get(0).getLayoutParams();
		int top = block.topMargin;
		for (int i = 0; i < 20; i++)
		{
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(10);
		}
		assertEquals(top, block.topMargin);

		ShadowDialog.getLatestDialog().findViewById(R.id.pause).performClick();
		// The latest dialog is the pause dialog that back opened. Clicking its pause view must
		// dismiss it.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// the block goes on down to the line, where its marker shows
		play(tutorial, 1, 0);
		assertEquals(Arrays.asList(1), Boot.played);

		back(tutorial);
		// Exit from the pause dialog must finish the round with the same code 1 and id 7 as the
		// end dialog's menu button.
		ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
		assertTrue(tutorial.isFinishing());
		assertEquals(1, shadowOf(tutorial).getResultCode());
		assertEquals(7, shadowOf(tutorial).getResultIntent().getIntExtra("id", 0));
	}

	@Test
	public void aBlockLetThroughEndsTheRoundAndReplayStartsClean() throws Exception
	{
		final Activity_try tutorial = tutorial();
		// A block marker shows that a block is waiting at the line.
		until(new Callable<Boolean>()
		{
			public Boolean call()
			{
				return !tutorial.blockMarkers.isEmpty();
			}
		});
		// resuming from the pause releases the block waiting at the line
		back(tutorial);
		ShadowDialog.getLatestDialog().findViewById(R.id.pause).performClick();
		Dialog dialog = dialogShown();
		assertEquals(Arrays.asList(402, 41, 44, 46), Boot.played);

		dialog.findViewById(R.id.button_replay).performClick();
		assertFalse(dialog.isShowing());
		// Cleared so that the final check counts only what the new round records.
		Boot.played.clear();
		// the old round's marker no longer counts: a tap before the new block reaches the line does nothing
		landed(tutorial);
		touch(tutorial, MotionEvent.ACTION_DOWN, tutorial.laneWidth * 1.5f);
		touch(tutorial, MotionEvent.ACTION_UP, tutorial.laneWidth * 1.5f);
		// pressed stays 0 on the new round's first note, so the earlier tap changed nothing.
		assertEquals(0, tutorial.hitNotes.get(0).pressed);
		play(tutorial, 1, 0);
		assertEquals(Arrays.asList(1), Boot.played);
	}
}
