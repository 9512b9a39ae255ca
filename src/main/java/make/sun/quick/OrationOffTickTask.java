package make.sun.quick;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

/**
 * Each run posts noteTokens with "slsr_oration" set to 0 to arrowHandler until counter reaches
 * their count. counter is a one-element array shared with any task given the same one.
 */
class OrationOffTickTask extends TimerTask {
    final Activity_try activity;
    private final int[] counter;
    private final int melody;

    OrationOffTickTask(Activity_try activity, int[] counter, int melody) {
        this.activity = activity;
        this.counter = counter;
        this.melody = melody;
    }

    public void run() {
        if (counter[0] < activity.noteTokens.length) {
            Message msg = new Message();
            Bundle bld = new Bundle();
            bld.putStringArray("quick_array", activity.noteTokens);
            bld.putInt("melodic_counter", melody);
            bld.putInt("slsr_oration", 0);
            msg.setData(bld);
            activity.arrowHandler.sendMessage(msg);
            counter[0] = counter[0] + 1;
        }
    }
}
