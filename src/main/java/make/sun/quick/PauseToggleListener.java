/*
 * Toggles drop.running, which gates BeatStepHandler, MoveTickHandler and RepeatTickTask; resuming
 * also dismisses the dialog, while pausing leaves it open.
 */
package make.sun.quick;

import android.app.Dialog;
import android.view.View;

class PauseToggleListener implements View.OnClickListener
{
    final AutoSoundDrop drop;
    private final Dialog dialog;

    PauseToggleListener(AutoSoundDrop autoSoundDrop, Dialog dialog)
    {
        this.drop = autoSoundDrop;
        this.dialog = dialog;

    }

    public void onClick(View view)
    {
        if (!this.drop.running){

            this.dialog.dismiss();
            this.drop.running = true;
        }
        else
            this.drop.running = false;

    }
}
