/*
 * Checks the app's start-up, its main menu and its text encryption under Robolectric. The first
 * test follows the launcher to the menu intent and inspects what loading left behind: the four
 * note lists held by the application, and a database file in the app's files folder. The second
 * test clicks the menu's buttons and reads static fields of ShowTimeActivity. The third encrypts
 * repeated text and decrypts it again. Reaching each screen relies on the Boot helpers.
 */
package make.sun.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void loadingOpensTheMenuWithSoundsAndDatabase() throws Exception
	{
		Activity loading = Boot.launch();
		assertTrue(loading instanceof LoadingActivity);
		// Boot.next supplies the intent the loading activity handed over with. Its component must
		// name ShowTimeActivity.
		Intent menu = Boot.next(loading);
		assertEquals(ShowTimeActivity.class.getName(), menu.getComponent().getClassName());

		// The cast holds only while UniApplication is the application class that Robolectric
		// builds from the manifest.
		UniApplication app = (UniApplication) RuntimeEnvironment.getApplication();
		// These exact sizes pin down the data that loading fills in, so any change to the note
		// data changes these numbers.
		assertEquals(49, app.getStringNotes1().size());
		assertEquals(35, app.getStringNotes2().size());
		assertEquals(44, app.getStringNotes3().size());
		assertEquals(9, app.getStringNotes4().size());
		// The database is opened read-only, so the check cannot alter the file. openDatabase
		// throws if loading never wrote qnmd.db.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getFilesDir() + "/qnmd.db", null, SQLiteDatabase.OPEN_READONLY);
		// moveToFirst is false when table hh has no row with _id 1, so an empty table fails the
		// assertion.
		Cursor hh = db.rawQuery("select bf from hh where _id=1", null);
		assertTrue(hh.moveToFirst());
		hh.close();
		db.close();

		Robolectric.buildActivity(ShowTimeActivity.class, menu).setup();
		// nothing was unlocked, and the id of this install is kept
		assertEquals(false, ShowTimeActivity.bfUnlocked);
		// getString defaults to null. If no user_id was stored, the check passes only when userId
		// is null as well.
		assertEquals(ShowTimeActivity.userId, ShowTimeActivity.prefs.getString("user_id", null));
	}

	@Test
	public void menuOpensInstrumentsStepsSpeedAndExits() throws Exception
	{
		ShowTimeActivity menu = Boot.menu();
		// performClick runs the listener at once, and getNextStartedActivity pops the intent that
		// the click started.
		menu.findViewById(R.id.button_music_room).performClick();
		assertEquals(MusicRoom.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		Button speed = (Button) menu.findViewById(R.id.button_speed);
		// Each click moves changeSpeedIndex on by one. The recorded values 2, 3, 1 show that it
		// wraps after 3, which is why three clicks bring the label back to "Speed 1".
		int[] steps = new int[3];
		for (int i = 0; i < 3; i++)
		{
			speed.performClick();
			steps[i] = ShowTimeActivity.changeSpeedIndex;
		}
		assertEquals("[2, 3, 1]", java.util.Arrays.toString(steps));
		assertEquals("Speed 1", speed.getText().toString());

		menu.findViewById(R.id.button_exit).performClick();
		// Every activity that the application lists must be finishing. If the list is empty, the
		// loop asserts nothing.
		for (Activity activity : ((UniApplication) menu.getApplication()).getActivities())
			assertTrue(activity.isFinishing());
	}

	@Test
	public void encryptedTextRepeatsNothingAndReadsBack()
	{
		AesCrypto store = AesCrypto.getInstance();
		String block = "0123456789abcdef";
		// The plaintext is 32 characters made of two identical 16-character halves.
		String sealed = store.encryptText("key", block + block);
		// two equal blocks of text don't give two equal blocks of ciphertext
		assertNotEquals(sealed.substring(0, 32), sealed.substring(32, 64));
		// Decrypting with the same key must give back the full 32-character text.
		assertEquals(block + block, store.decryptText("key", sealed));
	}
}
