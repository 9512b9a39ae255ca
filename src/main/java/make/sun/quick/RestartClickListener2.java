/*
 * Restarts the song from a dialog button. It removes the falling keys from the layout, empties
 * their lists, and resets the score image, counters and progress bar. It reloads both melodies
 * from the launching intent and schedules a new mainTimer with StartTimerTask and StartTickTask.
 * Those tasks reach the owner through this listener's owner field.
 */
package make.sun.quick;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

class RestartClickListener2 implements View.OnClickListener {
    RestartClickListener2(final Shutdown parent, final Dialog baseDlg) {
        owner = parent;
        dialog = baseDlg;
    }

    final Shutdown owner;

    private final Dialog dialog;

    @Override
    public void onClick(View v) {

        //remove view
        for (int index = 0; index < owner.slidingKeys.size(); index++) {

            owner.gameLayout.removeView(owner.slidingKeys.get(index));
        }

        owner.slidingKeys.clear();

        //remove view
        for (int index = 0; index < owner.pianoKeys.size(); index++) {

            owner.gameLayout.removeView(owner.pianoKeys.get(index));

        }

        owner.pianoKeys.clear();


        //remove view
        for (int index = 0; index < owner.zeroKeys.size(); index++) {

            owner.gameLayout.removeView(owner.zeroKeys.get(index));

        }

        // Restores the score display to the owner's stored scoreBitmap.
        owner.scoreView.setImageBitmap(owner.scoreBitmap);

        // clear list
        owner.zeroKeys.clear();

        owner.slidingKeys.clear();

        owner.slidingKeys.clear();

        // reset melody
        owner.melodyIndex = 0;

        dialog.dismiss();

        owner.playing = true;

        owner.progressIndex = 0;

        owner.score = 0;

        owner.perfectCount = 0;

        owner.goodCount = 0;

        owner.normalCount = 0;

        // lineValueIndex restarts at 1 and slideStep at 2, the same value MelodyStepTask resets
        // slideStep to.
        owner.lineValueIndex = 1;

        owner.slideStep = 2;

        owner.progressBar.setProgress(owner.progressIndex);

        Intent intent = owner.getIntent();

        owner.melody = intent.getStringArrayExtra("melody");

        owner.backMelody = intent.getStringArrayExtra("back_melody");

        final TimerTask startUpdate = new StartTimerTask(this);

        final TimerTask startFrame = new StartTickTask(this);

        // A java.util.Timer cannot schedule tasks after it is cancelled, so a new one is created.
        owner.mainTimer = new Timer();

        // Both tasks start after one second: the update task repeats every 2 ms and the tick task
        // every noteSpaceTime ms.
        owner.mainTimer.schedule(startUpdate, 1000, 2);

        owner.mainTimer.schedule(startFrame, 1000, owner.noteSpaceTime);
    }
}
