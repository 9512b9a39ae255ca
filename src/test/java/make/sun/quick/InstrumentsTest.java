/*
 * Robolectric tests for the three instrument screens and the room that opens them. Each instrument
 * test opens its screen through Boot.open, so the sound banks are stubs and Boot.played lists the
 * ids heard, in order. Taps, drags and clicks go to the screen's root view as synthesized
 * MotionEvents, whose coordinates are pixels of that layout. The tests then check the recorded ids
 * and the key bitmaps shown.
 */
package make.sun.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InstrumentsTest
{
	private static MotionEvent touch(int action, float x, float y)
	{
		// A single-pointer event at time 0, with meta state 0.
		return MotionEvent.obtain(0, 0, action, x, y, 0);
	}

	/** A two-finger event; action carries the index of the finger that goes down or up. */
	private static MotionEvent fingers(int action, float x0, float y0, float x1, float y1)
	{
		return Boot.fingers(action, new int[] { 0, 1 }, x0, y0, x1, y1);
	}

	private static ViewGroup screen(android.app.Activity activity)
	{
		// The first child of the content frame is the root of the layout the activity set; its
		// children are indexed in layout order.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void musicRoomOpensEachInstrument() throws Exception
	{
		MusicRoom room = Robolectric.buildActivity(MusicRoom.class).setup().get();
		Class<?>[] opened = { Guitar.class, Freedomel.class, Drum.class };
		for (int i = 0; i < 3; i++)
		{
			// Child i must start the i-th class of opened. Each getNextStartedActivity call pops
			// one intent, so exactly one click is checked per pass.
			screen(room).getChildAt(i).performClick();
			assertEquals(opened[i].getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void guitarTapPlaysItsCell() throws Exception
	{
		Guitar guitar = Boot.open(Guitar.class, new Intent());
		// first column, top band of a 640x360 screen
		screen(guitar).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 20));
		// 204 is key 4 of the third bank, which Boot.record offsets by 200.
		assertEquals(Arrays.asList(204), Boot.played);
	}

	@Test
	public void freedomelPlaysWhiteAndBlackKeysAndSwitchesMode() throws Exception
	{
		Freedomel piano = Boot.open(Freedomel.class, new Intent());
		ViewGroup keys = screen(piano);
		// bottom row: white key 0 under the black keys, then black key 0, in mode 3
		keys.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 340));
		// A move of 2 pixels stays on the same key and must not sound it again; the key is heard
		// once, as 71.
		keys.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 22, 341));
		keys.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 22, 341));
		keys.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 80, 270));
		keys.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 80, 270));
		// the row's mode button steps 3 -> 1
		piano.sectionOneMode = 3;
		// The click must change sectionOneMode from 3 to 1: the same touch at (20, 340) then plays
		// 51 instead of 71.
		keys.getChildAt(7).performClick();
		keys.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 340));
		// 71 and 51 are keys of the first bank; 171 is key 71 of the second bank, offset by 100.
		assertEquals(Arrays.asList(71, 171, 51), Boot.played);
	}

	@Test
	public void freedomelSecondFingerSoundsAndReleasesOnlyItsKey() throws Exception
	{
		Freedomel piano = Boot.open(Freedomel.class, new Intent());
		ViewGroup keys = screen(piano);
		// Pointer index 1 goes into the action's index bits, so POINTER_DOWN and POINTER_UP refer
		// to the second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// finger 0 holds white key 0, finger 1 taps white key 2 of the bottom row
		keys.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 340));
		keys.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | second, 20, 340, 180, 340));
		keys.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | second, 20, 340, 180, 340));
		// The second finger sounds key 73 and nothing on lifting. Key 0 must still show
		// pressedWhiteKey, compared by identity, because finger 0 still holds it.
		assertEquals(Arrays.asList(71, 73), Boot.played);
		assertSame(piano.pressedWhiteKey, ((BitmapDrawable) ((ImageView) keys.getChildAt(0)).getDrawable()).getBitmap());
	}

	@Test
	public void freedomelDragOntoBlackKeyShowsItPressedAndSoundsItOnce() throws Exception
	{
		Freedomel piano = Boot.open(Freedomel.class, new Intent());
		ViewGroup keys = screen(piano);
		keys.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 340));
		// Dragging from white key 0 onto black key 0 sounds 171, and the 2-pixel move after it
		// stays silent, so the key is heard once.
		keys.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 270));
		keys.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 82, 271));
		assertEquals(Arrays.asList(71, 171), Boot.played);
		boolean shown = false;
		// Any child may be the pressed black key, so the loop ORs over all of them instead of
		// picking an index.
		for (int i = 0; i < keys.getChildCount(); i++)
		{
			ImageView key = (ImageView) keys.getChildAt(i);
			shown |= key.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) key.getDrawable()).getBitmap() == piano.pressedBlackKey;
		}
		assertTrue(shown);
	}

	@Test
	public void freedomelWithNothingLoadedRestartsTheAppAndLeavesTheActivityListWhenClosed() throws Exception
	{
		// as when the system restores the screen in a new process: no activity list, no sounds
		ActivityController<Freedomel> piano = Robolectric.buildActivity(Freedomel.class).setup();
		assertEquals(LoadingActivity.class.getName(), shadowOf(piano.get()).getNextStartedActivity().getComponent().getClassName());
		piano.destroy();
		// After destroy, the application's activity list must be empty.
		assertEquals(0, ((UniApplication) piano.get().getApplication()).getActivities().size());
	}

	@Test
	public void drumPadsPlayTheirSounds() throws Exception
	{
		Drum drum = Boot.open(Drum.class, new Intent());
		// Children 0 to 8 are the pads. The expected list pins each pad's fourth-bank key; for
		// example, pad 0 plays 406.
		for (int i = 0; i < 9; i++)
			screen(drum).getChildAt(i).performClick();
		assertEquals(Arrays.asList(406, 404, 405, 407, 409, 403, 402, 401, 408), Boot.played);
	}
}
