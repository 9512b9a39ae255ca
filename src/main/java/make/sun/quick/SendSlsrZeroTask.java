package make.sun.quick;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

/**
 * Sends slide-note spawn messages with orientation 0.
 */
class SendSlsrZeroTask extends TimerTask {
    final AutoSoundDrop drop;
    private final int[] counter;
    private final int melodicIndex;

    SendSlsrZeroTask(final AutoSoundDrop drop, final int[] counter, int melodicIndex) {
        super();
        this.drop = drop;
        this.counter = counter;
        this.melodicIndex = melodicIndex;
    }

    @Override
    public void run() {
        // counter is a one-element array shared with the creator. Each run sends one message until
        // it reaches currentTokens.length; later runs do nothing.
        if (counter[0] < drop.currentTokens.length) {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putStringArray("quick_array", drop.currentTokens);
            data.putInt("melodic_counter", melodicIndex);
            data.putInt("slsr_oration", 0);
            msg.setData(data);
            drop.noteSpawnHandler.sendMessage(msg);
            counter[0]++;
        }
    }
}
