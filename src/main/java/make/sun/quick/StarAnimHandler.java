/*
 * Ignores the message contents. Each message picks a random star image and angle, passes the image
 * through the activity's scaleBitmap, and launches a straight, linear flight of the activity's
 * starSprite.
 */
package make.sun.quick;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import java.io.IOException;
import java.io.InputStream;

/**
 * Each message gives starSprite a new falling-star image and a new flight.
 */
class StarAnimHandler extends Handler
{
	final Activity_try tryActivity;
	StarAnimHandler(Activity_try tryActivity)
	{
		this.tryActivity = tryActivity;
	}
	@Override
	public void handleMessage(Message msg)
	{
		// 调用父类的方法
		super.handleMessage(msg);

		// 随机生成欲合成图的旋转角度
		int degree = tryActivity.random.nextInt(30)+30;
		// 获取可旋转位图
		int starIndex = tryActivity.random.nextInt(5);
		// degree is 30..59 and starIndex is 0..4, so fallingStarIds needs at least five entries.
		InputStream in = tryActivity.getResources()
				.openRawResource(tryActivity.fallingStarIds[starIndex]);
		Bitmap star = BitmapFactory.decodeStream(in);
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 设置下落星星的角度和伸缩
		Bitmap scaled = tryActivity.scaleBitmap(star, (tryActivity.shortBlockHeight),
				(tryActivity.smallGap), (-degree));
		tryActivity.starSprite.setImageBitmap(scaled);
		// The flight goes left and down along the angle and is 5000 pixels long. Degree 30 gives x
		// = -4330 and y = 2500 after truncation.
		int xvalue = (int) (-((5000) * Math.cos((Math.abs(degree))
				* (Math.PI / 180))));
		int yvalue = (int) (((5000) * Math.sin((Math.abs(degree))
				* (Math.PI / 180))));
		// Lasts from 3 to 7 whole seconds, picked anew for each message.
		Animation flight = new TranslateAnimation(0, xvalue, 0, yvalue);
		// 设置动画的执行时间
		flight.setDuration((tryActivity.random.nextInt(5)+3) * 1000);
		// 表示当动画执行结束后，将停留在结束位置
		flight.setFillAfter(true);
		flight.setFillEnabled(true);

		// 初始化关键帧动画
		tryActivity.starAnimation = new AnimationSet(true);
		tryActivity.starAnimation.addAnimation(flight);
		// 设置动画速率
		tryActivity.starAnimation.setInterpolator(new LinearInterpolator());

		// starAnimation is rebuilt for each message, and starting it replaces any flight the
		// sprite still has running.
		tryActivity.starSprite.startAnimation(tryActivity.starAnimation);	
	}
}
