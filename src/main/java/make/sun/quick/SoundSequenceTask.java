/*
 * Walks texts using drop.holdTokenIndex as a shared cursor, so that index must be inside texts
 * when the task first runs. Each entry is parsed with Integer.valueOf, and a bad value is reported
 * under "errors" with result code 2 before mainTimer is cancelled and the activity finishes.
 */
package make.sun.quick;

import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays one entry of texts per timer run and advances drop.holdTokenIndex.
 */
class SoundSequenceTask extends TimerTask
{
    final AutoSoundDrop drop;
    private final Timer timer;
    private final String[] texts;

    SoundSequenceTask(AutoSoundDrop drop, String[] texts, Timer timer)
    {
        this.drop = drop;
        this.texts = texts;
        this.timer = timer;
    }

    public void run()
    {
        // Entries longer than one character take the split path even without a dash: "12" splits
        // into just "12", and "12-0-7" plays 12 and 7.
        if (texts[this.drop.holdTokenIndex].length() > 1)
        {
            // longer entries hold several values separated by "-"
            String[] parts = texts[this.drop.holdTokenIndex].split("-");
            for (int j = 0; j < parts.length; j++)
            {
                try
                {
                    int i = Integer.valueOf(parts[j]);
                    if (i != 0)
                        this.drop.pressKeyByIdFullVolume(i);
                }
                catch (NumberFormatException e)
                {
                    // finish does not stop the loop, so later parts are still tried.
                    Intent intent = this.drop.getIntent();
                    intent.putExtra("errors", String.valueOf(parts[j]));
                    this.drop.setResult(2, intent);
                    this.drop.mainTimer.cancel();
                    this.drop.finish();
                    e.printStackTrace();
                    e.printStackTrace();
                }
            }
        }
        else
        {
            try
            {
                int i = Integer.valueOf(texts[this.drop.holdTokenIndex]);
                if (i != 0)
                    this.drop.pressKeyByIdFullVolume(i);
            }
            catch (Exception e)
            {
                Intent intent = this.drop.getIntent();
                intent.putExtra("errors", String.valueOf(texts[this.drop.holdTokenIndex]));
                this.drop.setResult(2, intent);
                this.drop.mainTimer.cancel();
                this.drop.finish();
                e.printStackTrace();
            }
        }
        // The cursor advances even after a failure; with five entries, the run at index 4 moves it
        // to 5 and falls through to the stop below.
        this.drop.holdTokenIndex += 1;
        // After the last entry, both timers stop and holdTokenIndex is reset to 2.
        if (this.drop.holdTokenIndex <= this.texts.length - 1)
        {
            return;
        }
        this.timer.cancel();
        this.drop.soundTask.cancel();
        this.drop.holdTokenIndex = 2;
    }
}
