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
			String[] prevoiceDatas = melodies[activity.holdIndex]
					.split("-");
			for (int i = 0; i < prevoiceDatas.length; i++) {
				try {
					int keyvalue = Integer.valueOf(prevoiceDatas[i]);
					if (keyvalue != 0) {
						activity.triggerKeyFull(keyvalue);
					}
				} catch (NumberFormatException e) {
					// A non-numeric key returns result code 2 with the bad text under "errors",
					// then finishes the screen.
					Intent i_toback = activity.getIntent();
					i_toback.putExtra("errors",
							String.valueOf(prevoiceDatas[i]));
					activity.setResult(2, i_toback);
					activity.mainTimer.cancel();
					activity.finish();
					e.printStackTrace();
					e.printStackTrace();
				}
			}
		} else {
			try {
				int keyvalue = Integer.valueOf(melodies[activity.holdIndex]);

				if (keyvalue != 0) {
					activity.triggerKeyFull(keyvalue);
				}
			} catch (Exception e) {
				Intent i_toback = activity.getIntent();
				i_toback.putExtra("errors",
						String.valueOf(melodies[activity.holdIndex]));
				activity.setResult(2, i_toback);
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
