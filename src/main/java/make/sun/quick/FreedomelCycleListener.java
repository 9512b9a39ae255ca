/*
 * Click listener that steps Freedomel's sectionOneMode through 1, 2, 3 and back to 1, showing
 * rightImage2, rightImage3 and rightImage1 in turn.
 */
package make.sun.quick;

import android.view.View;

class FreedomelCycleListener implements View.OnClickListener {

	private final KeyImageView imageView;
	final Freedomel freedomel;

	FreedomelCycleListener(Freedomel freedomel, KeyImageView imageView)
	{
		this.freedomel = freedomel;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		// Any mode outside 1 to 3 leaves both the image and the mode unchanged.
		if (freedomel.sectionOneMode == 1)
		{
			imageView.setImageBitmap(freedomel.rightImage2);
			freedomel.sectionOneMode = 2;
		}
		else if (freedomel.sectionOneMode == 2)
		{
			imageView.setImageBitmap(freedomel.rightImage3);
			freedomel.sectionOneMode = 3;
		}
		else if (freedomel.sectionOneMode == 3)
		{
			imageView.setImageBitmap(freedomel.rightImage1);
			freedomel.sectionOneMode = 1;
		}
	}

}
