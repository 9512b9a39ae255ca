/*
 * Click listener that flips Freedomel's sectionTwoMode between 1 and 2. It shows rightImage5 when
 * moving to 2 and rightImage4 when moving back to 1. Any other value does nothing.
 */
package make.sun.quick;

import android.view.View;

class FreedomelToggleAListener implements View.OnClickListener {

	private final KeyImageView imageView;
	final Freedomel freedomel;
	
	FreedomelToggleAListener(Freedomel freedomel, KeyImageView imageView)
	{
		this.freedomel = freedomel;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		if (freedomel.sectionTwoMode == 1)
		{
			imageView.setImageBitmap(freedomel.rightImage5);
			freedomel.sectionTwoMode = 2;
		}
		else if (freedomel.sectionTwoMode == 2)
		{
			imageView.setImageBitmap(freedomel.rightImage4);
			freedomel.sectionTwoMode = 1;
		}
	}
}
