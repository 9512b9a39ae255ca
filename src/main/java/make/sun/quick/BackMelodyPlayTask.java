/*
 * Plays one step of a melody table each time its timer fires, pressing keys on the activity. A
 * step is key numbers joined by "-": each nonzero number goes to pressKeyById and 0 is a rest.
 * Text that does not parse as a number ends the activity with result code 3 and the text under
 * "errors". The step index is kept in a shared one-element array, and the timer is cancelled once
 * the table runs out.
 */
package make.sun.quick;

import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays the tones of one melody step per run; the index restarts at 1 when the table ends.
 */
class BackMelodyPlayTask extends TimerTask {
    final AutoSoundDrop drop;
    private final String[] melodies;
    /**
     * Element 0 is the next step to play; the creator holds the same array, so it sees each
     * advance and the reset.
     */
    private final int[] indices;
    private final Timer timer;

    BackMelodyPlayTask(final AutoSoundDrop drop, final String[] melodies, final int[] indices, final Timer timer) {
        super();
        this.drop = drop;
        this.melodies = melodies;
        this.indices = indices;
        this.timer = timer;
    }

    @Override
    public void run() {
        // A step longer than one character may hold several keys; for example "3-0-5" presses 3
        // and 5 and skips the 0.
        if (melodies[indices[0]].length() > 1) {
            String[] notes = melodies[indices[0]].split("-");
            int[] melodic = new int[notes.length];

            for (int s = 0; s < melodic.length; s++) {
                try {
                    int value = Integer.valueOf(notes[s]);
                    if (value != 0) {
                        drop.pressKeyById(value);
                    }
                } catch (NumberFormatException e) {
                    Intent resultIntent = drop.getIntent();
                    resultIntent.putExtra("errors", notes[s]);
                    drop.setResult(3, resultIntent);
                    drop.mainTimer.cancel();
                    drop.finish();
                    e.printStackTrace();
                }
            }
        } else {
            String note = melodies[indices[0]];
            int[] melodic = new int[1];

            try {
                // An empty step also ends up here, because parsing "" throws.
                melodic[0] = Integer.valueOf(note);
            } catch (NumberFormatException e) {
                Intent resultIntent = drop.getIntent();
                resultIntent.putExtra("errors", note);
                drop.setResult(3, resultIntent);
                drop.mainTimer.cancel();
                drop.finish();
                e.printStackTrace();
            }

            // If the parse above failed, melodic[0] is still 0, so no second parse and no key
            // press follow.
            if (melodic[0] != 0) {
                try {
                    int value = Integer.valueOf(note);
                    if (value != 0) {
                        drop.pressKeyById(value);
                    }
                } catch (NumberFormatException e) {
                    Intent resultIntent = drop.getIntent();
                    resultIntent.putExtra("errors", note);
                    drop.setResult(3, resultIntent);
                    drop.mainTimer.cancel();
                    drop.finish();
                    e.printStackTrace();
                }
            }
        }

        indices[0]++;
        // With four entries, the run at index 3 moves it to 4, which cancels the timer and sets it
        // to 1, so entry 0 is not played again after the reset.
        if (indices[0] == melodies.length) {
            timer.cancel();
            indices[0] = 1;
        }
    }
}
