/*
 * Listener for the OK button that dismisses the dialog only when its buttonMode is 1. Any other
 * mode ignores the click.
 */
package make.sun.quick;

import android.view.View;

class ConfirmOkListener implements View.OnClickListener {

	final ConfirmDialog dialog;

	ConfirmOkListener(ConfirmDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.buttonMode==1)
		{
			dialog.dismiss();
		}
	}
}
