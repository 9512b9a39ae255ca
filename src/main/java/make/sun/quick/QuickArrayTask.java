/*
 * A timer task that feeds autoDropHandler from the timer thread, so the handler does the work on
 * its own thread.
 */
package make.sun.quick;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

/**
 * Each run sends the whole currentTokens and melodicCounter to autoDropHandler, at most
 * currentTokens.length times in all.
 */
class QuickArrayTask extends TimerTask
{
    final AutoSoundDrop drop;
    private final int melodicCounter;
    /**
     * The one-element array shares the count by reference with the creator and keeps it across
     * runs; currentTokens.length is reread each run, so three tokens let runs with counts 0, 1 and
     * 2 send.
     */
    private final int[] counter;

    QuickArrayTask(AutoSoundDrop autoSoundDrop, int[] counter, int melodicCounter)
    {
        this.drop = autoSoundDrop;
        this.counter = counter;
        this.melodicCounter = melodicCounter;
    }

    public void run()
    {
        if (counter[0] < drop.currentTokens.length)
        {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putStringArray("quick_array", drop.currentTokens);
            bundle.putInt("melodic_counter", melodicCounter);
            message.setData(bundle);
            drop.autoDropHandler.sendMessage(message);
            counter[0] += 1;
        }
    }
}
