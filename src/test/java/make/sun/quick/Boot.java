/*
 * Shared Robolectric helpers that drive the app the way a user would: build the activity the
 * launcher intent names, run the main looper until loading starts the menu, then open song lists
 * and rows and build multi-finger touch events. The record method swaps each of the application's
 * four sound banks for stubs that append base plus key to the shared played list, so tests can
 * assert on the order of sounds heard. The base is 0, 100, 200 or 400, depending on the bank.
 * record copies only the keys a bank holds at that moment, so it must follow menu, which waits
 * until loading hands over.
 */
package make.sun.quick;

import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Test helper: starts the app as its launcher does, and records the sound ids that are played.
 */
final class Boot
{
	/**
	 * A CopyOnWriteArrayList, so stubs called off the test thread can append while a test iterates
	 * or polls it. It is static and shared by every test in the JVM, and only record clears it.
	 */
	static final List<Integer> played = new CopyOnWriteArrayList<Integer>();

	/** Builds the activity that the manifest's launcher intent names. */
	static ActivityController<? extends Activity> launcher() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// The class is resolved from the package manager's launch intent rather than named, so the
		// helper follows whatever the manifest marks as launcher. asSubclass throws
		// ClassCastException if that class is not an Activity.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent);
	}

	static Activity launch() throws Exception
	{
		// Robolectric's setup runs create, start, postCreate, resume and visible, so the returned
		// activity is already showing.
		return launcher().setup().get();
	}

	/** Runs the main looper, while other threads work, until the activity starts another one. */
	static Intent next(Activity activity) throws Exception
	{
		// Polls for at most 60 seconds of wall time and returns null if no activity was started by
		// then.
		long end = System.currentTimeMillis() + 60000;
		Intent intent;
		while ((intent = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end)
		{
			// Advances the paused main looper's clock by 100 ms so delayed messages run, then
			// sleeps 10 ms of real time so background threads can post more work.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		return intent;
	}

	/** Starts the app and opens the menu that loading hands over to. */
	static ShowTimeActivity menu() throws Exception
	{
		// The menu is built from the very intent loading started, so it receives the same extras.
		return Robolectric.buildActivity(ShowTimeActivity.class, next(launch())).setup().get();
	}

	/** Starts the app, then opens the given screen with each loaded sound recording its id when played. */
	static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception
	{
		// The menu is built only so that loading finishes. record then replaces the loaded banks
		// before the screen exists, so every sound the screen looks up afterwards is a stub.
		menu();
		record();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static SQLiteDatabase database()
	{
		// Flags 0 means read-write, so tests can both read and edit rows the app wrote. The caller
		// owns the returned handle.
		return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getFilesDir() + "/qnmd.db", null, 0);
	}

	/** Opens a song list with its menu button. */
	static ChildrenShowActivityListview list(ShowTimeActivity menu, int button)
	{
		// The click only queues an intent on the shadow, so the list activity is built by hand
		// from that queued intent. Laying the list out creates the row views that getChildAt and
		// row rely on.
		menu.findViewById(button).performClick();
		ChildrenShowActivityListview list = Robolectric.buildActivity(ChildrenShowActivityListview.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		layout(list.listView);
		return list;
	}

	/** Lays the list's rows out on 640x300 pixels. */
	static void layout(ListView rows)
	{
		// With EXACTLY specs, only the rows that fit in 640x300 get views. getChildAt therefore
		// indexes visible rows, not adapter positions.
		rows.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		rows.layout(0, 0, 640, 300);
	}

	/** Presses a button of a list row and returns the intent it starts for a result. */
	static Intent row(ChildrenShowActivityListview list, int row, int button)
	{
		list.listView.getChildAt(row).findViewById(button).performClick();
		// The queued intent is consumed, so each press must be read exactly once.
		return shadowOf(list).getNextStartedActivityForResult().intent;
	}

	/** A touch event of fingers with the given ids at the given x, y pairs; action carries the index of a finger that goes down or up. */
	static MotionEvent fingers(int action, int[] ids, float... xy)
	{
		// xy holds x, y pairs in pointer order and must have 2 * ids.length values. For example,
		// ids {0, 1} with 20, 340, 180, 340 put pointer 0 at (20, 340) and pointer 1 at (180,
		// 340).
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int k = 0; k < ids.length; k++)
		{
			properties[k] = new MotionEvent.PointerProperties();
			properties[k].id = ids[k];
			coords[k] = new MotionEvent.PointerCoords();
			coords[k].x = xy[2 * k];
			coords[k].y = xy[2 * k + 1];
		}
		// Down and event times are 0, meta and button state 0, precision 1 by 1, and device, edge
		// flags, source and flags 0. For a pointer-down or pointer-up, the caller ORs the finger's
		// index shifted by ACTION_POINTER_INDEX_SHIFT into action.
		return MotionEvent.obtain(0, 0, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Fails unless the timer is cancelled: a cancelled timer takes no new task. */
	static void assertCancelled(Timer timer)
	{
		// The empty task is only a probe: schedule throws IllegalStateException on a cancelled
		// timer. On a live timer, the task is accepted and the assertion fails.
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask()
		{
			public void run()
			{
			}
		}, 0));
	}

	/** Makes each loaded sound record its id in played when it is played. */
	static void record()
	{
		// Each bank is replaced with a new map of the same keys, not edited in place. The base
		// offsets keep the banks' ids apart; for example, key 4 of the third bank records 204.
		UniApplication app = (UniApplication) RuntimeEnvironment.getApplication();
		app.setStringNotes1(recorders(app.getStringNotes1(), 0));
		app.setStringNotes2(recorders(app.getStringNotes2(), 100));
		app.setStringNotes3(recorders(app.getStringNotes3(), 200));
		app.setStringNotes4(recorders(app.getStringNotes4(), 400));
		// Cleared last, so nothing played before the swap is counted.
		played.clear();
	}

	private static HashMap<Integer, SoundTarget> recorders(HashMap<Integer, SoundTarget> bank, final int base)
	{
		HashMap<Integer, SoundTarget> sounds = new HashMap<Integer, SoundTarget>();
		for (final Integer key : bank.keySet())
			sounds.put(key, new SoundTarget()
			{
				// play records nothing; only playAtVolume appends. Tests therefore see only sounds
				// played with a volume.
				public void play()
				{
				}

				public void playAtVolume(float volume)
				{
					// Unboxes the captured key. For example, base 400 with key 6 appends 406.
					played.add(base + key);
				}
			});
		return sounds;
	}
}
