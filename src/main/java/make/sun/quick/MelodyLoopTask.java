package make.sun.quick;

import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Each run plays melodies[index[0]] through triggerEffect. index is a one-element array, so the
 * position persists across runs.
 */
class MelodyLoopTask extends TimerTask {
    MelodyLoopTask(final Shutdown parent, final String[] slsls, final int[] counter, final Timer timer) {
        owner = parent;
        melodies = slsls;
        index = counter;
        this.timer = timer;
    }

    final Shutdown owner;

    private final String[] melodies;

    private final int[] index;

    private final Timer timer;

    public void run() {
        // Entries longer than one character are split on "-", and each non-zero part is played.
        if (melodies[index[0]].length() > 1) {
            String[] pos = melodies[index[0]].split("-");
            int[] slsr = new int[pos.length];
            for (int time = 0; time < pos.length; time++) {
                try {
                    slsr[time] = Integer.valueOf(pos[time]).intValue();

                    if (slsr[time] != 0) {
                        owner.triggerEffect(slsr[time]);
                    }

                } catch (NumberFormatException e) {

                    // A non-numeric part sets result code 3 with that part under "errors", cancels
                    // mainTimer and finishes. Later parts are still tried.
                    Intent intent = owner.getIntent();
                    intent.putExtra("errors", pos[time]);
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
                // If this parse fails, msgtag[0] stays 0, so nothing is played below.
                msgtag[0] = Integer.valueOf(deriver).intValue();

            } catch (NumberFormatException e) {

                Intent intent = owner.getIntent();
                intent.putExtra("errors", deriver);
                owner.setResult(3, intent);
                owner.mainTimer.cancel();
                owner.finish();
                e.printStackTrace();
            }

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
        // After the last entry the timer stops and the index resets to 1, not to 2 as in
        // MelodyPlayTask2.
        if (index[0] == melodies.length) {
            timer.cancel();
            index[0] = 1;
        }
    }

}
