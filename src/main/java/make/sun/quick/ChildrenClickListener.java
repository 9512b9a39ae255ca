/*
 * Keeps a reference to the list activity; onClick has an empty body, so a click on a view carrying
 * this listener has no effect.
 */
package make.sun.quick;

import android.view.View;

class ChildrenClickListener implements View.OnClickListener{
	final ChildrenShowActivityListview activity;

	ChildrenClickListener(ChildrenShowActivityListview activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
	}

}
