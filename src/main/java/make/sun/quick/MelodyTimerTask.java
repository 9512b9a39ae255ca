package make.sun.quick;

import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Each tick sounds the entry at activity.holdIndex and then advances the index. holdIndex must
 * be below melodies.length when a tick starts.
 */
class MelodyTimerTask extends TimerTask {

	private final String[] melodies;
	private final Timer timer;
	final Activity_try activity;

	MelodyTimerTask(Activity_try activity, String[] melodies, Timer timer) {
		this.activity=activity;
		this.melodies = melodies;
		this.timer = timer;
	}

	@Override
	public void run() {
	
		// An entry longer than one character holds keys separated by '-'; for example, "3-5"
		// sounds keys 3 and 5 in one tick. A key of 0 stays silent.
		if (melodies[activity.holdIndex].length() > 1) {
			String[] keys = melodies[activity.holdIndex]
					.split("-");
			for (int i = 0; i < keys.length; i++) {
				try {
					int key = Integer.valueOf(keys[i]);
					if (key != 0) {
						activity.triggerKeyFull(key);
					}
				} catch (NumberFormatException e) {
					// A non-numeric key returns result code 2 with the bad text under "errors",
					// then finishes the screen.
					Intent intent = activity.getIntent();
					intent.putExtra("errors",
							String.valueOf(keys[i]));
					activity.setResult(2, intent);
					activity.mainTimer.cancel();
					activity.finish();
					e.printStackTrace();
					e.printStackTrace();
				}
			}
		} else {
			try {
				int key = Integer.valueOf(melodies[activity.holdIndex]);

				if (key != 0) {
					activity.triggerKeyFull(key);
				}
			} catch (Exception e) {
				Intent intent = activity.getIntent();
				intent.putExtra("errors",
						String.valueOf(melodies[activity.holdIndex]));
				activity.setResult(2, intent);
				activity.mainTimer.cancel();
				activity.finish();
				e.printStackTrace();
			}
		}
		activity.holdIndex++;
		if (activity.holdIndex > (melodies.length - 1)) {
			timer.cancel(); 
			activity.holdTask.cancel(); 
			// After the last entry, holdIndex resets to 2, so a later run starts at index 2.
			activity.holdIndex = 2;
		}
	
	}
}
