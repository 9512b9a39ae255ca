/*
 * A timer task that steps through song entries one per run and calls activity.triggerKey for every
 * non-zero key. It reads and advances a shared one-element cursor array, so the position carries
 * across runs and stays visible to the caller. Text that does not parse ends the activity with
 * result 3 and the bad value under "errors". After the last entry the timer is cancelled and the
 * cursor rewinds to 2, not 1.
 */
package make.sun.quick;

import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

class PlaybackTask extends TimerTask {
    private final String[] entries;
    private final int[] cursor;
    private final Timer timer;
    final Activity_try activity;

    PlaybackTask(Activity_try activity, String[] entries, int[] cursor, Timer timer) {
        this.activity = activity;
        this.entries = entries;
        this.cursor = cursor;
        this.timer = timer;
    }

    @Override
    public void run() {
        // Multi-character entries are split on dashes: "2-4-6" presses keys 2, 4 and 6, and "0"
        // parts are skipped.
        if (entries[cursor[0]].length() > 1) {
            String[] parts = entries[cursor[0]].split("-");
            int[] keys = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                try {
                    keys[i] = Integer.valueOf(parts[i]);
                    if (keys[i] != 0) {
                        activity.triggerKey(keys[i]);
                    }
                } catch (NumberFormatException e) {
                    Intent intent = activity.getIntent();
                    intent.putExtra("errors", parts[i]);
                    activity.setResult(3, intent);
                    activity.mainTimer.cancel();
                    activity.finish();
                    e.printStackTrace();
                }
            }
        } else {
            // A one-character entry is a single key; "0" is a rest.
            int[] keys = new int[1];
            String entry = entries[cursor[0]];
            try {
                keys[0] = Integer.valueOf(entry);
            } catch (NumberFormatException e) {
                Intent intent = activity.getIntent();
                intent.putExtra("errors", entry);
                activity.setResult(3, intent);
                activity.mainTimer.cancel();
                activity.finish();
                e.printStackTrace();
            }
            // keys[0] stays 0 when the first parse failed, so nothing is triggered for bad text.
            if (keys[0] != 0) {
                try {
                    keys[0] = Integer.valueOf(entry);
                    if (keys[0] != 0) {
                        activity.triggerKey(keys[0]);
                    }
                } catch (NumberFormatException e) {
                    Intent intent = activity.getIntent();
                    intent.putExtra("errors", entry);
                    activity.setResult(3, intent);
                    activity.mainTimer.cancel();
                    activity.finish();
                    e.printStackTrace();
                }
            }
        }
        // Example: with 6 entries, the run at cursor 5 moves the cursor to 6, stops the timer and
        // leaves the cursor at 2 for the next use.
        cursor[0]++;
        if (cursor[0] == entries.length) {
            timer.cancel();
            cursor[0] = 2;
        }
    }

}
