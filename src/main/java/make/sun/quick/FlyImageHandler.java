/*
 * For each message, launches one falling star on LoadingActivity. It takes the next of the reused
 * star views, gives it a random, rotated star image and slides it off screen in a straight line.
 */
package make.sun.quick;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import java.io.IOException;
import java.io.InputStream;

class FlyImageHandler extends Handler
{
	final LoadingActivity activity;

	FlyImageHandler(LoadingActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		// starIndex cycles from 0 to 6, so seven star views are reused in turn, and the value
		// after 6 wraps to 0.
		activity.starIndex++;
		if (activity.starIndex > 6)
		{
			activity.starIndex = 0;
		}
		
		// The angle is between 30 and 59 degrees. The image index is between 0 and 4, so
		// fallingStarImages needs at least five entries.
		int flyAngle = activity.random.nextInt(30) + 30; 
		int imageIndex = activity.random.nextInt(5);
		
		InputStream in = activity.getResources().openRawResource(activity.fallingStarImages[imageIndex]);
		Bitmap original = BitmapFactory.decodeStream(in);
		try
		{
			in.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		Bitmap rotatedBitmap = activity.rotateBitmap(original, original.getWidth(), original.getHeight(), flyAngle*(-1));
		// The rotation is a new bitmap, so the decoded one is no longer needed.
		original.recycle();
		activity.stars.get(activity.starIndex).setImageBitmap(rotatedBitmap);

		// The factor turns degrees into radians for Math.cos and Math.sin. At 30 degrees, x =
		// -5000·cos 30 ≈ -4330 and y = 5000·sin 30 = 2500, which moves the star left and down.
		int x = (int) ((-1) * 5000 * (Math.cos(Math.abs(flyAngle) * 0.01745329251994329549288888) ));
		int y = (int) (5000 * (Math.sin(Math.abs(flyAngle) * 0.01745329251994329549288888) ) ); 
		
		TranslateAnimation trans = new TranslateAnimation(0, x, 0, y);
		trans.setDuration( (activity.random.nextInt(8) + 1) * 1000);
		trans.setFillAfter(true);
		trans.setFillEnabled(true);
		
		AnimationSet animation = new AnimationSet(true);
		animation.addAnimation(trans);
		animation.setInterpolator(new LinearInterpolator());

		activity.stars.get(activity.starIndex).startAnimation(animation);
		animation.setAnimationListener(new FlyAnimationListener(this));
	}
}
