/*
 * Click listener for the cancel button that always dismisses the ConfirmDialog it was built with.
 */
package make.sun.quick;

import android.view.View;

class ConfirmCancelListener implements View.OnClickListener {

	final ConfirmDialog dialog;

	ConfirmCancelListener(ConfirmDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
