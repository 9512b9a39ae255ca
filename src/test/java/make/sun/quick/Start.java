/*
 * Renders the app's first screens to PNG files under Robolectric's native graphics mode. The
 * picture method lays the activity's decor view out at the full display size, draws it into a
 * bitmap and writes the result as a PNG. The start test drives the launcher's lifecycle by hand so
 * that it can picture the launcher before it is made visible. It then builds ShowTimeActivity from
 * the intent that Boot.next reads off the launcher, and pictures that screen too.
 */
package make.sun.quick;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric (README): the launcher activity runs until loading hands over
 * to the main menu; each screen reached is saved as target/screens/NAME.png. Nothing is pressed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	/** Saves the activity's screen as target/screens/NAME.png. */
	public static void picture(Activity activity, String name) throws Exception
	{
		// The view is measured with EXACTLY specs at the display size and then laid out. A view
		// that has never been laid out has zero width and height, so without these steps the
		// bitmap would stay blank.
		DisplayMetrics screen = activity.getResources().getDisplayMetrics();
		View view = activity.getWindow().getDecorView();
		view.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, screen.widthPixels, screen.heightPixels);
		// The NATIVE graphics mode set on the class is what makes draw put real pixels into this
		// bitmap.
		Bitmap bitmap = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The result of mkdirs is ignored, so an existing folder does no harm. The relative path
		// resolves against the test's working directory.
		new File("target/screens").mkdirs();
		FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png");
		// PNG is lossless, so the quality argument of 100 has no effect for this format.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	@Test
	public void start() throws Exception
	{
		// pictured before the window shows, as loading may hand over at once
		ActivityController<? extends Activity> loading = Boot.launcher();
		// postCreate(null) passes no saved state, as on a fresh launch. Stopping after resume
		// leaves the window not yet visible.
		loading.create().start().postCreate(null).resume();
		// The file takes the launcher's simple class name, so a different launcher class writes a
		// different file.
		picture(loading.get(), loading.get().getClass().getSimpleName());
		loading.visible();
		// setup runs the whole lifecycle up to visible in one call, so the menu is fully shown
		// before it is pictured.
		picture(Robolectric.buildActivity(ShowTimeActivity.class, Boot.next(loading.get())).setup().get(), "ShowTimeActivity");
	}
}
