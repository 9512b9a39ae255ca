/*
 * Plays the melody one step per message: while running and while entries remain, it stores the
 * current melody value as currentStep, may trigger autoDropImageHandler, then spawns notes.
 */
package make.sun.quick;

import android.os.Handler;
import android.os.Message;

class BeatStepHandler extends Handler
{
    final AutoSoundDrop drop;

    BeatStepHandler(AutoSoundDrop drop)
    {
        this.drop = drop;

    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        if (drop.running)
        {
            if (drop.melodicCounter < drop.melody.length)
            {
                drop.currentStep = drop.melody[drop.melodicCounter];
                // When the falling star is enabled, every fifth step (0, 5, 10, ...) also sends one.
                if ((drop.fallingStarEnabled) && (drop.melodicCounter % 5 == 0))
                    drop.autoDropImageHandler.sendEmptyMessage(0);
                // The old counter is kept so spawnNotes gets the step just read; for example,
                // counter 4 spawns step 4 and leaves 5.
                int i = drop.melodicCounter;
                drop.melodicCounter = (i + 1);
                drop.spawnNotes(i);
            }
        }
    }
}
