/*
 * Toggles the owner's playing flag, which FrameTask and FallHandler check before doing frame work.
 * The dialog is dismissed only when resuming, not when pausing.
 */
package make.sun.quick;

import android.app.Dialog;
import android.view.View;

class PauseClickListener2 implements View.OnClickListener {
    PauseClickListener2(final Shutdown parent, final Dialog baseDlg) {
        owner = parent;
        dialog = baseDlg;
    }

    final Shutdown owner;

    private final Dialog dialog;

    @Override
    public void onClick(View v) {

        if (!owner.playing) {
            dialog.dismiss();
            owner.playing = true;
        } else {
            owner.playing = false;
        }
    }
}
