/*
 * A timer task that plays one song entry per run, pressing each non-zero key in it through
 * activity.triggerKey. The one-element cursor array is passed in by reference, so the position
 * survives between runs and the creator can see it. A bad number reports result 3 with the bad
 * text and stops mainTimer. At the end of the entries this task's own timer is cancelled and the
 * cursor rewinds to 1.
 */
package make.sun.quick;

import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

class LoopPlaybackTask extends TimerTask {
    private final String[] entries;
    private final int[] cursor;
    private final Timer timer;
    final Activity_try activity;

    LoopPlaybackTask(Activity_try activity, String[] entries, int[] cursor, Timer timer) {
        this.activity = activity;
        this.entries = entries;
        this.cursor = cursor;
        this.timer = timer;
    }

    @Override
    public void run() {
        // Entries longer than one character are split on dashes, so "3-5" triggers keys 3 and 5. A
        // two-digit entry with no dash also takes this path and is parsed as one key.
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
            // Single-character entries: "0" is a rest and triggers nothing.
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
            // After a failed parse keys[0] is still 0, so this block runs only for a valid
            // non-zero key.
            if (keys[0] != 0) {
                try {
                    keys[0] = Integer.valueOf(entry);
                    if (keys[0] != 0) activity.triggerKey(keys[0]);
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
        // Example: with 5 entries, the run at cursor 4 moves the cursor to 5, cancels the timer
        // and rewinds it to 1.
        cursor[0]++;
        if (cursor[0] == entries.length) {
            timer.cancel();
            cursor[0] = 1;
        }
    }
}
