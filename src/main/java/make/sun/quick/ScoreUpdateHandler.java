/*
 * On any message, reads the gold total stored under the prefs key "glod" (0 if absent) and shows
 * it in goldText. It then plays one combined animation on both goldText and the given image: a
 * one-second slide in from one screen width to the left while scaling up from nothing around the
 * view's centre. Last, it asks the list adapter to rebind the row at spareCount into that row's
 * current view.
 */
package make.sun.quick;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

class ScoreUpdateHandler extends Handler{
	private final ImageView imageView;
	final ChildrenShowActivityListview activity;
	
	ScoreUpdateHandler(ChildrenShowActivityListview activity,ImageView imageView) {
		this.activity=activity;
		this.imageView=imageView;
	}
	public void handleMessage(Message msg) { 
		super.handleMessage(msg);
		int totalGold=activity.prefs.getInt("glod", 0);
		activity.goldText.setText(String.valueOf(totalGold));
			float x = -activity.screenWidth;
			float y1 = 0;
			Animation toLeft=new TranslateAnimation(x,0, y1, 0);
			toLeft.setDuration(1000);
			
			Animation animScale = null;
		
				animScale = new ScaleAnimation(0, 1, 0, 1,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
					animScale.setDuration(1000);
			 AnimationSet set = new AnimationSet(true); 
	         set.addAnimation(toLeft);  
	         set.addAnimation(animScale);
	         // Fill is turned off both ways, so the views return to their own layout once the
	         // animation ends.
	         set.setFillEnabled(false);
	         set.setFillAfter(false);
	         activity.goldText.startAnimation(set);
	         imageView.startAnimation(set);
	        // getChildAt takes an index among visible children, so the adapter position spareCount
	        // is offset by the first visible position. For example, spareCount 7 with position 5
	        // first on screen reuses child 2.
	        View view=activity.listView.getChildAt(activity.spareCount-activity.listView.getFirstVisiblePosition());
	        activity.listView.getAdapter().getView(activity.spareCount, view, activity.listView);
		} 
}
