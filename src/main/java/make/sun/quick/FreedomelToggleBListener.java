/*
 * Click listener that flips Freedomel's sectionThreeMode between 1 and 2. It shows rightImage7
 * when moving to 2 and rightImage6 when moving back to 1. Any other value does nothing.
 */
package make.sun.quick;

import android.view.View;

class FreedomelToggleBListener implements View.OnClickListener {

	private final KeyImageView imageView;
	final Freedomel freedomel;

	FreedomelToggleBListener(Freedomel freedomel, KeyImageView imageView)
	{
		this.freedomel = freedomel;
		this.imageView = imageView;
	}
	
	@Override
	public void onClick(View v) {
		if (freedomel.sectionThreeMode == 1)
		{
			imageView.setImageBitmap(freedomel.rightImage7);
			freedomel.sectionThreeMode = 2;
		}
		else if (freedomel.sectionThreeMode == 2)
		{
			imageView.setImageBitmap(freedomel.rightImage6);
			freedomel.sectionThreeMode = 1;
		}
	}
}
