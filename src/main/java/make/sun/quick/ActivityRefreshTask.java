package make.sun.quick;

import java.util.TimerTask;

/**
 * Each timer tick posts message 0 to moveHandler, so the work runs on that handler's thread.
 */
class ActivityRefreshTask extends TimerTask {
	final Activity_try activity;

	ActivityRefreshTask(Activity_try activity_try) {
		activity=activity_try;
	}

	@Override
	public void run() {
		activity.moveHandler.sendEmptyMessage(0);
	}

}
