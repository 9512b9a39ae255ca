/*
 * Steps through a string array of sound codes, one entry per timer run, passing each nonzero code
 * to the owner's triggerEffect. An entry longer than one character is split on "-" so several
 * codes sound together; a one-character entry is a single code. Text that does not parse sets
 * result code 3 with that text under "errors", cancels mainTimer and finishes the activity. After
 * the last entry, the task cancels its own timer.
 */
package make.sun.quick;

import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Each run plays melodies[index[0]] through triggerEffect. index is a one-element array, so the
 * position persists across runs.
 */
class MelodyLoopTask extends TimerTask {
    MelodyLoopTask(final Shutdown parent, final String[] values, final int[] start, final Timer timer) {
        owner = parent;
        melodies = values;
        index = start;
        this.timer = timer;
    }

    final Shutdown owner;

    private final String[] melodies;

    private final int[] index;

    private final Timer timer;

    public void run() {
        // For example, "3-0-7" triggers 3 and 7, and "12" has no dash but still triggers 12.
        if (melodies[index[0]].length() > 1) {
            String[] parts = melodies[index[0]].split("-");
            int[] codes = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                try {
                    codes[i] = Integer.valueOf(parts[i]).intValue();

                    if (codes[i] != 0) {
                        owner.triggerEffect(codes[i]);
                    }

                } catch (NumberFormatException e) {

                    // The loop continues after a failure, so later parts of the same entry can
                    // still sound.
                    Intent intent = owner.getIntent();
                    intent.putExtra("errors", parts[i]);
                    owner.setResult(3, intent);
                    owner.mainTimer.cancel();
                    owner.finish();
                    e.printStackTrace();

                }
            }
        }
        else {

            String entry = melodies[index[0]];
            int[] parsed = new int[1];

            try {
                // If this parse fails, parsed[0] stays 0, so nothing is played below.
                parsed[0] = Integer.valueOf(entry).intValue();

            } catch (NumberFormatException e) {

                Intent intent = owner.getIntent();
                intent.putExtra("errors", entry);
                owner.setResult(3, intent);
                owner.mainTimer.cancel();
                owner.finish();
                e.printStackTrace();
            }

            if (parsed[0] != 0) {
                try {

                    // The entry is parsed a second time here. A "0" entry never reaches this point
                    // because parsed[0] is 0.
                    int code = Integer.valueOf(entry).intValue();

                    if (code != 0) {
                        owner.triggerEffect(code);
                    }

                } catch (NumberFormatException e) {

                    Intent intent = owner.getIntent();
                    intent.putExtra("errors", entry);
                    owner.setResult(3, intent);
                    owner.mainTimer.cancel();
                    owner.finish();
                    e.printStackTrace();

                }
            }
        }
        index[0]++;
        // The index is reset to 1, not 0, so a new run over the same array starts at the second
        // entry.
        if (index[0] == melodies.length) {
            timer.cancel();
            index[0] = 1;
        }
    }

}
