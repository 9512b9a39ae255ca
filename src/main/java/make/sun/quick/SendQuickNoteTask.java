package make.sun.quick;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

/**
 * Sends note spawn messages to the note handler.
 */
class SendQuickNoteTask extends TimerTask {
    final AutoSoundDrop drop;
    private final int[] counter;
    private final int melodicIndex;

    SendQuickNoteTask(final AutoSoundDrop drop, final int[] counter, int melodicIndex) {
        super();
        this.drop = drop;
        this.counter = counter;
        this.melodicIndex = melodicIndex;
    }

    @Override
    public void run() {
        // counter is a one-element array shared with the creator. Once it reaches
        // currentTokens.length the task stays scheduled but sends nothing.
        if (counter[0] < drop.currentTokens.length) {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putStringArray("quick_array", drop.currentTokens);
            data.putInt("melodic_counter", melodicIndex);
            msg.setData(data);
            drop.autoDropHandler.sendMessage(msg);
            counter[0]++;
        }
    }
}
