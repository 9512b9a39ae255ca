/*
 * Bound to one Activity_try and one Dialog when built; its clicks affect only that activity's
 * running flag and that dialog, so the code that reads running is what actually stops or goes on.
 */
package make.sun.quick;

import android.app.Dialog;
import android.view.View;

class PauseClickListener implements View.OnClickListener {
    PauseClickListener(final Activity_try parent, final Dialog baseDlg) {
        activity = parent;
        dialog = baseDlg;
    }

    final Activity_try activity;

    private final Dialog dialog;

    @Override
    public void onClick(View v) {
        // Toggles pause. The dialog is dismissed only when resuming.
        if (!activity.running) {
            dialog.dismiss();
            activity.running = true;
        } else {
            activity.running = false;
        }
    }
}
