/*
 * UI-thread handler for LoadingThread's messages. Message 123 copies elapsed into the progress
 * bar. Message 1000 cancels the timer, clears the star images and views, and then opens
 * ShowTimeActivity.
 */
package make.sun.quick;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class LoadingHandler extends Handler
{
	final LoadingActivity activity;

	LoadingHandler(LoadingActivity activity)
	{
		this.activity = activity;
	}

	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what==123)
		{
			activity.progressBar.setProgress(activity.elapsed);
		}
		 if(msg.what==1000)
		 {
			 if (activity.timer != null)
			 {
				 activity.timer.cancel();
			 }
			 for (int i=0; i < activity.stars.size(); i++)
			 {
				 activity.stars.get(i).setImageBitmap(null);
			 }
			 
			 System.gc();
			 activity.rootLayout.removeAllViews();
			 // The running flag makes ShowTimeActivity start only once, even if message 1000
			 // arrives again.
			 if (activity.running)
			 {
				 activity.running=false;
				 Intent intent = new Intent(activity, ShowTimeActivity.class);
				 activity.startActivity(intent);
				 activity.overridePendingTransition(R.anim.alphain, R.anim.alphaout);
			 }
		 }
		 
		super.handleMessage(msg);
	}
	
}
