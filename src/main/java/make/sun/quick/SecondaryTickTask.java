package make.sun.quick;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

/**
 * Each run posts one message with all noteTokens to dropHandler until counter reaches their count.
 * counter is a one-element array, so tasks sharing it count together.
 */
class SecondaryTickTask extends TimerTask {
    final Activity_try activity;
    private final int[] counter;
    private final int melody;

    SecondaryTickTask(Activity_try activity, int[] counter, int melody) {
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
            msg.setData(bld);
            activity.dropHandler.sendMessage(msg);
            counter[0] = counter[0] + 1;
        }
    }
}
