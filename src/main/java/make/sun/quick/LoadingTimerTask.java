/*
 * Timer task that posts an empty message 0 to LoadingActivity's timerHandler each time the timer
 * fires.
 */
package make.sun.quick;

import java.util.TimerTask;

class LoadingTimerTask  extends TimerTask {
	final LoadingActivity activity;

	LoadingTimerTask(LoadingActivity activity)
	{
		this.activity = activity;
	}
	
	
	@Override
	public void run() {
		activity.timerHandler.sendEmptyMessage(0);
	}
}
