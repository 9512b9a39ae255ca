/*
 * Timer task that, each time the timer fires on its own thread, posts an empty message 0 to
 * Activity_try's stepHandler.
 */
package make.sun.quick;

import java.util.TimerTask;

class ActivityTryTimerTask extends TimerTask {
	final Activity_try activity;

	ActivityTryTimerTask(Activity_try activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run() 
	{
		activity.stepHandler.sendEmptyMessage(0);
	}
}
