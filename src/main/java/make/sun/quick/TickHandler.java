/*
 * Moves the demo script on by one step per message, only while running is set. It stores the
 * step's sequence in noteSequence and then schedules that step's note. Messages that arrive after
 * progress reaches the script length do nothing.
 */
package make.sun.quick;

import android.os.Handler;
import android.os.Message;

class TickHandler extends Handler {
    final Activity_try activity;

    TickHandler(Activity_try activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.running && activity.progress < activity.demoScript.length) {
            activity.noteSequence = activity.demoScript[activity.progress];
            // With showStars set, steps 0, 5, 10 and so on also message starHandler.
            if (activity.showStars && activity.progress % 5 == 0) {
                activity.starHandler.sendEmptyMessage(0);
            }
            // scheduleNote gets the step as it was before progress advanced.
            int i = activity.progress;
            activity.progress = i + 1;
            activity.scheduleNote(i);
        }
    }
}
