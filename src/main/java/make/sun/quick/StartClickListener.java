/*
 * Starts a new round from the start dialog. It removes every note and marker view left from the
 * last round and resets the counters, progress bar and score image. It then dismisses the dialog,
 * marks the game running and schedules a fresh mainTimer whose two tasks drive moveHandler and
 * stepHandler.
 */
package make.sun.quick;

import android.app.Dialog;
import android.view.View;

import java.util.Timer;

class StartClickListener implements View.OnClickListener {

    private final Dialog dialog;
    final Activity_try activity;

    StartClickListener(Activity_try activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < activity.arrowNotes.size(); i++) {
            activity.gameLayout.removeView(activity.arrowNotes.get(i));
        }
        // Each list's views are removed from the layout before the list is cleared; emptying a
        // list first would leave its views on screen.
        activity.arrowNotes.clear();
        for (int i = 0; i < activity.hitNotes.size(); i++) {
            activity.gameLayout.removeView(activity.hitNotes.get(i));
        }
        activity.hitNotes.clear();
        for (int i = 0; i < activity.pendingNotes.size(); i++) {
            activity.gameLayout.removeView(activity.pendingNotes.get(i));
        }
        for (int i = 0; i < activity.arrowMarkers.size(); i++) {
            activity.gameLayout.removeView(activity.arrowMarkers.get(i));
        }
        for (int i = 0; i < activity.blockMarkers.size(); i++) {
            activity.gameLayout.removeView(activity.blockMarkers.get(i));
        }
        // Puts the score view back to its starting bitmap.
        activity.scoreView.setImageBitmap(activity.scoreBitmap);
        // pendingNotes, arrowMarkers and blockMarkers are emptied only here, after the loops above
        // have removed their views.
        activity.pendingNotes.clear();
        activity.hitNotes.clear();
        activity.arrowNotes.clear();
        activity.arrowMarkers.clear();
        activity.blockMarkers.clear();
        activity.pendingCount = 0;
        dialog.dismiss();
        activity.running = true;
        activity.progress = 0;
        activity.hitScore = 0;
        activity.progressBar.setProgress(activity.progress);
        FirstTickTask2 firstTask = new FirstTickTask2(this);
        SecondTickTask2 secondTask = new SecondTickTask2(this);
        // A fresh Timer is made on each start because a cancelled java.util.Timer cannot schedule
        // tasks again.
        activity.mainTimer = new Timer();
        // After 1000 ms, posts to moveHandler every 2 ms and to stepHandler every noteSpaceTime
        // ms.
        activity.mainTimer.schedule(firstTask, 1000, 2);
        activity.mainTimer.schedule(secondTask, 1000, activity.noteSpaceTime);
    }
}
