package make.sun.quick;

import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Each run plays the PD entry at owner.slideStep at full volume. "a-b" plays several sounds, a
 * single number plays one, and 0 plays nothing.
 */
class MelodyStepTask extends TimerTask {
    MelodyStepTask(final Shutdown ctx, final String[] slsr, final Timer timer) {
        owner = ctx;
        PD = slsr;
        this.timer = timer;
    }

    final Shutdown owner;

    private final String [] PD;

    private final Timer timer;

    public void run() {

        // Any entry longer than one character is split. "12" has no dash, gives one element, and
        // still plays sound 12.
        if (PD[owner.slideStep].length() > 1) {

            String[] array = PD[owner.slideStep].split("-");

            for (int time = 0; time < array.length; time++) {

                try {

                    int value = Integer.valueOf(array[time]).intValue();

                    if (value != 0) {
                        owner.triggerEffectFull(value);
                    }

                } catch (NumberFormatException e) {

                    // An entry that is not a number sets result code 2 with that entry under
                    // "errors" and finishes the activity. slideStep still advances.
                    Intent intent = owner.getIntent();
                    intent.putExtra("errors", String.valueOf(array[time]));
                    owner.setResult(2, intent);
                    owner.mainTimer.cancel();
                    owner.finish();
                    e.printStackTrace();
                    e.printStackTrace();

                }

            }

        } else {
            try {

                int deriveBackground = Integer.valueOf(PD[owner.slideStep]);

                if (deriveBackground != 0) {
                    owner.triggerEffectFull(deriveBackground);
                }

            } catch (Exception e) {

                Intent intent = owner.getIntent();
                intent.putExtra("errors", String.valueOf(PD[owner.slideStep]));
                owner.setResult(2, intent);
                owner.mainTimer.cancel();
                owner.finish();
                e.printStackTrace();

            }
        }

        owner.slideStep++;

        // After the last entry both timer and melodyTask stop, and slideStep resets to 2.
        if (owner.slideStep > PD.length - 1) {
            timer.cancel();
            owner.melodyTask.cancel();
            owner.slideStep = 2;
        }


    }

}
