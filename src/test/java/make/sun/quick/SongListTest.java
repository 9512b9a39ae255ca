/*
 * Robolectric tests of the song-list screen opened from the menu. They cover the rows each list
 * shows, adding and removing favourites, the intents started by a row's begin and auto-play
 * buttons, scrolling back to a song when its result returns, and the back-key jingle. Lists open
 * through Boot.list, which lays out the rows so their views can be read. State is checked through
 * row views, background resource ids and direct queries on the app's database.
 */
package make.sun.quick;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

@RunWith(RobolectricTestRunner.class)
public class SongListTest
{
	/**
	 * Reused when one test opens several lists.
	 */
	private ShowTimeActivity menu;

	/** Opens a song list from its menu button, as the user does. */
	private ChildrenShowActivityListview list(int button) throws Exception
	{
		if (menu == null)
			menu = Boot.menu();
		return Boot.list(menu, button);
	}

	private static String text(View row, int id)
	{
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int background(View row, int id)
	{
		// Reads the drawable resource the background was created from, via its shadow.
		return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void menuOpensEachListWithItsSongs() throws Exception
	{
		String[] first = { "Little Star", "Campfire", "Steady Beat" };
		int[] buttons = { R.id.button_piano_songs, R.id.button_guitar_songs, R.id.button_drum_songs };
		for (int i = 0; i < 3; i++)
		{
			ListView rows = list(buttons[i]).listView;
			// Each instrument list holds three songs, and the favourites list starts empty.
			assertEquals(3, rows.getAdapter().getCount());
			View row = rows.getChildAt(0);
			assertEquals(first[i], text(row, R.id.song_name));
			assertEquals("0", text(row, R.id.score));
			assertEquals(R.drawable.degree1_on, background(row, R.id.button_degree));
			assertEquals(R.drawable.unlock_image, background(row, R.id.image_gread));
			assertEquals(R.drawable.button_favorite_small_off, background(row, R.id.favorite));
			// the auto-play button shows locked until the unlock is bought
			assertEquals(R.drawable.button_play_off, background(row, R.id.button_play));
		}
		assertEquals(0, list(R.id.button_favorite_songs).listView.getAdapter().getCount());
	}

	/** Presses a row's star and confirms in the dialog it opens. */
	private static void star(ListView rows, int row)
	{
		// The star opens a confirm dialog whose button_buy confirms, so each call toggles the
		// favourite once.
		rows.getChildAt(row).findViewById(R.id.favorite).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_buy).performClick();
	}

	@Test
	public void favouriteIsAddedAndRemovedAgain() throws Exception
	{
		ListView rows = list(R.id.button_guitar_songs).listView;
		// added and removed again from the song's own list
		star(rows, 1);
		assertEquals(R.drawable.button_favorite_small_on, background(rows.getChildAt(1), R.id.favorite));
		star(rows, 1);
		assertEquals(R.drawable.button_favorite_small_off, background(rows.getChildAt(1), R.id.favorite));
		assertEquals(0, list(R.id.button_favorite_songs).listView.getAdapter().getCount());

		star(rows, 1);
		// Joins on name to check that the favourite row names its source table and that the source
		// row's flag is 1.
		Cursor row = Boot.database().rawQuery("select f.tablename, g.favorite from favoritesongs f, guitarsongs g where f.name = g.name", null);
		assertTrue(row.moveToFirst());
		assertEquals("guitarsongs", row.getString(0));
		assertEquals(1, row.getInt(1));

		// removed from within the favourites list: its row goes, and the source row's flag is cleared
		ListView favourites = list(R.id.button_favorite_songs).listView;
		assertEquals("Open Road", text(favourites.getChildAt(0), R.id.song_name));
		star(favourites, 0);
		// Removing a song within the favourites list drops its row from the open adapter at once.
		assertEquals(0, favourites.getAdapter().getCount());
		Cursor flag = Boot.database().rawQuery("select favorite from guitarsongs where name = 'Open Road'", null);
		flag.moveToFirst();
		assertEquals(0, flag.getInt(0));
	}

	@Test
	public void rowOpensPlayAndAutoPlayWithTheDecodedMelody() throws Exception
	{
		ChildrenShowActivityListview list = list(R.id.button_piano_songs);
		View row = list.listView.getChildAt(1);
		// The decoded melody row 1 must carry; the extras also name the table, the row's _id 2 and
		// a note_space_time of 600.
		String[] melody = { "1 3", "e 2-4 5", "f 3 4 5", "0", "sr 2 5 6", "sl 4 4 3", "f 5 0 3", "e 1-3-5", "0", "1 5" };
		Intent play = Boot.row(list, 1, R.id.begin);
		assertEquals(Shutdown.class.getName(), play.getComponent().getClassName());
		assertArrayEquals(melody, play.getStringArrayExtra("melody"));
		assertEquals("pianosongs", play.getStringExtra("table"));
		assertEquals(2, play.getIntExtra("key_id", 0));
		assertEquals(600, play.getIntExtra("note_space_time", 0));
		Shutdown shutdown = Robolectric.buildActivity(Shutdown.class, play).setup().get();
		// The timer is cancelled right away, so the only check is that the screen accepts these
		// extras without finishing.
		shutdown.mainTimer.cancel();
		assertFalse(shutdown.isFinishing());

		Intent auto = Boot.row(list, 1, R.id.button_play);
		assertEquals(AutoSoundDrop.class.getName(), auto.getComponent().getClassName());
		assertArrayEquals(melody, auto.getStringArrayExtra("melody"));
		// Auto-play also carries back_melody; only its second entry is pinned.
		assertEquals("f 1 3", auto.getStringArrayExtra("back_melody")[1]);
		AutoSoundDrop drop = Robolectric.buildActivity(AutoSoundDrop.class, auto).setup().get();
		drop.mainTimer.cancel();
		assertFalse(drop.isFinishing());
	}

	@Test
	public void returningFromASongScrollsToItsRow() throws Exception
	{
		menu = Boot.menu();
		SQLiteDatabase db = Boot.database();
		// Adds 20 drum songs after the three seeded ones, so Song i gets _id i + 4. Deleting _id 2
		// then leaves 22 rows, with Song 8 (_id 12) at position 10.
		for (int i = 0; i < 20; i++)
		{
			ContentValues song = new ContentValues();
			song.put("name", "Song " + i);
			song.put("lock", "");
			db.insert("drumsongs", null, song);
		}
		db.execSQL("delete from drumsongs where _id = 2");
		// used by touch, as on a phone, where setSelection scrolls the row to the top
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		ChildrenShowActivityListview list = list(R.id.button_drum_songs);
		Intent play = Boot.row(list, 0, R.id.begin);
		// _id 12 is the 11th row, as _id 2 is gone
		shadowOf(list).receiveResult(play, 1, new Intent().putExtra("id", 12));
		// Laid out again so the child views match the new scroll position.
		Boot.layout(list.listView);
		assertEquals("Song 8", text(list.listView.getChildAt(0), R.id.song_name));
		assertEquals(10, list.listView.getFirstVisiblePosition());
	}

	@Test
	public void backPlaysAJingleAndCloses() throws Exception
	{
		ChildrenShowActivityListview list = list(R.id.button_drum_songs);
		Boot.record();
		// onKeyDown is called directly instead of dispatching the event.
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(list.isFinishing());
		// The jingle arrives asynchronously, so played is polled for up to 5 s of real time.
		long end = System.currentTimeMillis() + 5000;
		while (Boot.played.isEmpty() && System.currentTimeMillis() < end)
			Thread.sleep(10);
		assertFalse(Boot.played.isEmpty());
		// Every recorded id must be key 0 of the first bank or a fourth-bank key from 1 to 9.
		for (int id : Boot.played)
			assertTrue(id == 0 || id > 400 && id < 410);
	}
}
