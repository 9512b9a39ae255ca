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
		activity.loadProgress++;
		if (activity.loadProgress > 6)
		{
			activity.loadProgress = 0;
		}
		
		int flyAngle = activity.r.nextInt(30) + 30; 
		int starIndex = activity.r.nextInt(5);
		
		InputStream in = activity.getResources().openRawResource(activity.fallingStarImages[starIndex]);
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
		activity.stars.get(activity.loadProgress).setImageBitmap(rotatedBitmap);

		int x = (int) ((-1) * 5000 * (Math.cos(Math.abs(flyAngle) * 0.01745329251994329549288888) ));
		int y = (int) (5000 * (Math.sin(Math.abs(flyAngle) * 0.01745329251994329549288888) ) ); 
		
		TranslateAnimation trans = new TranslateAnimation(0, x, 0, y);
		trans.setDuration( (activity.r.nextInt(8) + 1) * 1000);
		trans.setFillAfter(true);
		trans.setFillEnabled(true);
		
		AnimationSet animation = new AnimationSet(true);
		animation.addAnimation(trans);
		animation.setInterpolator(new LinearInterpolator());

		activity.stars.get(activity.loadProgress).startAnimation(animation);
		animation.setAnimationListener(new FlyAnimationListener(this));
	}
}
