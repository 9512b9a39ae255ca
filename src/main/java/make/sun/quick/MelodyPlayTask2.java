package make.sun.quick;

import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Each run plays melodies[index[0]] through triggerEffect. index is a one-element array, so the
 * position persists across runs.
 */
class MelodyPlayTask2 extends TimerTask {
    MelodyPlayTask2(final Shutdown parent, final String[] slsls, final int[] loopCount, final Timer timer) {
        owner = parent;
        melodies = slsls;
        index = loopCount;
        this.timer = timer;
    }

    final Shutdown owner;

    private final String[] melodies;

    private final int[] index;

    private final Timer timer;

    public void run() {
        // Entries longer than one character are split on "-", and each non-zero part is played.
        if (melodies[index[0]].length() > 1) {
            String[] array = melodies[index[0]].split("-");
            int[] playTag = new int[array.length];
            for (int time = 0; time < array.length; time++) {
                try {
                    playTag[time] = Integer.valueOf(array[time]).intValue();

                    if (playTag[time] != 0) {
                        owner.triggerEffect(playTag[time]);
                    }

                } catch (NumberFormatException e) {

                    // A non-numeric part sets result code 3 with that part under "errors", cancels
                    // mainTimer and finishes. Later parts are still tried.
                    Intent intent = owner.getIntent();
                    intent.putExtra("errors", array[time]);
                    owner.setResult(3, intent);
                    owner.mainTimer.cancel();
                    owner.finish();
                    e.printStackTrace();

                }
            }
        }
        else {

            String deriver = melodies[index[0]];
            int[] msgtag = new int[1];

            try {
                // If this parse fails, msgtag[0] stays 0, so the block below plays nothing.
                msgtag[0] = Integer.valueOf(deriver).intValue();

            } catch (NumberFormatException e) {

                Intent intent = owner.getIntent();
                intent.putExtra("errors", deriver);
                owner.setResult(3, intent);
                owner.mainTimer.cancel();
                owner.finish();
                e.printStackTrace();
            }

            // The second parse reads the same string, which already parsed, so it plays that same
            // non-zero number.
            if (msgtag[0] != 0) {
                try {

                    int deriveBackground = Integer.valueOf(deriver).intValue();

                    if (deriveBackground != 0) {
                        owner.triggerEffect(deriveBackground);
                    }

                } catch (NumberFormatException e) {

                    Intent intent = owner.getIntent();
                    intent.putExtra("errors", deriver);
                    owner.setResult(3, intent);
                    owner.mainTimer.cancel();
                    owner.finish();
                    e.printStackTrace();

                }
            }
        }
        index[0]++;
        // After the last entry the timer stops and the index resets to 2.
        if (index[0] == melodies.length) {
            timer.cancel();
            index[0] = 2;
        }
    }

}
