/*
 * Animation listener for a falling star that sets its ended flag the first time the animation
 * finishes. It ignores the start and repeat events.
 */
package make.sun.quick;

import android.view.animation.Animation;

class FlyAnimationListener implements Animation.AnimationListener
{
	private boolean ended;
	final FlyImageHandler handler;

	FlyAnimationListener(FlyImageHandler handler)
	{
		this.handler = handler;
		ended = false;
	}
	
	
	
	@Override
	public void onAnimationEnd(Animation animation) 
	{
		if (ended == false)
		{
			ended = true;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) 
	{
	}

	@Override
	public void onAnimationStart(Animation animation) 
	{
	}
	
	
}
