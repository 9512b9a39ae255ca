package make.sun.quick;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

/**
 * Each run posts one message with all noteTokens to dropHandler until counter reaches their count.
 * counter is a one-element array, so tasks sharing it count together.
 */
class PrimaryTickTask extends TimerTask {
    final Activity_try activity;
    private final int[] counter;
    private final int line;
    PrimaryTickTask(Activity_try activity, int[] counter, int line) {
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
            msg.setData(data);
            activity.dropHandler.sendMessage(msg);
            counter[0] = counter[0] + 1;
        }
    }
}
