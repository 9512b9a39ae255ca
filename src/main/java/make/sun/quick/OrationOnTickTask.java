package make.sun.quick;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

/**
 * Each run posts noteTokens with "slsr_oration" set to 1 to arrowHandler until counter reaches
 * their count. counter is a one-element array shared with any task given the same one.
 */
class OrationOnTickTask extends TimerTask {
    final Activity_try activity;
    private final int[] counter;
    private final int line;

    OrationOnTickTask(Activity_try activity, int[] counter, int line) {
        this.activity = activity;
        this.counter = counter;
        this.line = line;
    }

    public void run() {
        if (counter[0] < activity.noteTokens.length) {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putStringArray("quick_array", activity.noteTokens);
            data.putInt("melodic_counter", line);
            data.putInt("slsr_oration", 1);
            msg.setData(data);
            activity.arrowHandler.sendMessage(msg);
            counter[0] = counter[0] + 1;
        }
    }
}
