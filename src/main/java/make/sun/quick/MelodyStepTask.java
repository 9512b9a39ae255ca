/*
 * Plays one tag entry per timer run. It reads and advances the owner's shared slideStep rather
 * than a private index, so any code that changes slideStep also moves this task. Text that fails
 * to parse reports result code 2 with that text under "errors", cancels mainTimer and finishes the
 * activity. After the last entry, the task cancels its timer and the owner's melodyTask and sets
 * slideStep back to 2.
 */
package make.sun.quick;

import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Each run plays the tags entry at owner.slideStep at full volume. "a-b" plays several sounds, a
 * single number plays one, and 0 plays nothing.
 */
class MelodyStepTask extends TimerTask {
    MelodyStepTask(final Shutdown parent, final String[] slideTags, final Timer timer) {
        owner = parent;
        tags = slideTags;
        this.timer = timer;
    }

    final Shutdown owner;

    private final String[] tags;

    private final Timer timer;

    public void run() {

        // Any entry longer than one character is split. "12" has no dash, gives one element, and
        // still plays sound 12.
        if (tags[owner.slideStep].length() > 1) {

            String[] parts = tags[owner.slideStep].split("-");

            for (int i = 0; i < parts.length; i++) {

                try {

                    int value = Integer.valueOf(parts[i]).intValue();

                    if (value != 0) {
                        owner.triggerEffectFull(value);
                    }

                } catch (NumberFormatException e) {

                    Intent intent = owner.getIntent();
                    intent.putExtra("errors", String.valueOf(parts[i]));
                    owner.setResult(2, intent);
                    owner.mainTimer.cancel();
                    owner.finish();
                    e.printStackTrace();
                    e.printStackTrace();

                }

            }

        } else {
            try {

                // Any exception here, not only a parse failure, takes the result-code-2 path.
                int code = Integer.valueOf(tags[owner.slideStep]);

                if (code != 0) {
                    owner.triggerEffectFull(code);
                }

            } catch (Exception e) {

                Intent intent = owner.getIntent();
                intent.putExtra("errors", String.valueOf(tags[owner.slideStep]));
                owner.setResult(2, intent);
                owner.mainTimer.cancel();
                owner.finish();
                e.printStackTrace();

            }
        }

        owner.slideStep++;

        // With 10 tags, the run that plays index 9 leaves slideStep at 10, which ends the
        // sequence.
        if (owner.slideStep > tags.length - 1) {
            timer.cancel();
            owner.melodyTask.cancel();
            owner.slideStep = 2;
        }


    }

}
