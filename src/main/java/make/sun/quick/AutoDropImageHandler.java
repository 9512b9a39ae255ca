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

class AutoDropImageHandler extends Handler {
    final AutoSoundDrop drop;

    AutoDropImageHandler(AutoSoundDrop drop) {
        this.drop = drop;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The angle is from -59 to -30 degrees. The signed value rotates the bitmap, and its size
        // sets the path.
        int degree = 0 - (drop.random.nextInt(30) + 30);
        int bitmapResIndex = drop.random.nextInt(5);
        // Uses only the first five entries of fallingStarDrawableIds.
        InputStream stream = drop.getResources().openRawResource(drop.fallingStarDrawableIds[bitmapResIndex]);
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        drop.fallingStarView.setImageBitmap(drop.scaleRotateBitmap(bitmap, drop.starWidth, drop.starHeight, degree));
        // 0.017453292519943295 converts degrees to radians
        Animation dropAnimation = new TranslateAnimation(0.0f, (float) ((int) (-5000.0d * Math.cos(Math.abs(degree) * 0.017453292519943295d))), 0.0f, (float) ((int) (5000.0d * Math.sin(Math.abs(degree) * 0.017453292519943295d))));
        // nextInt(5) + 3 gives 3 to 7, so the slide lasts 3000 to 7000 ms.
        dropAnimation.setDuration((drop.random.nextInt(5) + 3) * 1000);
        dropAnimation.setFillAfter(true);
        dropAnimation.setFillEnabled(true);
        drop.fallingStarAnimation = new AnimationSet(true);
        drop.fallingStarAnimation.addAnimation(dropAnimation);
        drop.fallingStarAnimation.setInterpolator(new LinearInterpolator());
        drop.fallingStarView.startAnimation(drop.fallingStarAnimation);
    }
}
