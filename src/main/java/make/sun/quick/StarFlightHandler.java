/*
 * Starts one new falling-star flight each time a message arrives. It picks a random angle of 30 to
 * 59 degrees and one of five star images, decodes that image, then scales and tilts it to match
 * the path. A new linear translate animation replaces owner.starAnimSet and starts on starView,
 * which cuts short any flight still under way.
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

/**
 * Each message gives starView a new falling-star image and a new flight.
 */
class StarFlightHandler extends Handler {
    StarFlightHandler(final Shutdown parent) {
        owner = parent;
    }

    final Shutdown owner;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // nextInt(30) gives 0 to 29, so the angle is 30 to 59 degrees.
        int degree = owner.random.nextInt(30) + 30;
        Bitmap bm = BitmapFactory.decodeStream(owner.getResources()
                .openRawResource(owner.starResIds[owner.random.nextInt(5)]));
        // Rotating by minus the angle tilts the image along its flight path.
        owner.starView.setImageBitmap(owner.scaleRotate(bm, owner.starWidth, owner.starHeight, -degree));
        // Flies 5000 px down and to the left, degree degrees below horizontal, for 3 to 7 s.
        Animation flight = new TranslateAnimation(0, (int) (-5000 * Math.cos(Math.toRadians(degree))),
                0, (int) (5000 * Math.sin(Math.toRadians(degree))));
        // nextInt(5) + 3 gives whole seconds from 3 to 7.
        flight.setDuration((owner.random.nextInt(5) + 3) * 1000);
        flight.setFillAfter(true);
        flight.setFillEnabled(true);
        owner.starAnimSet = new AnimationSet(true);
        owner.starAnimSet.addAnimation(flight);
        owner.starAnimSet.setInterpolator(new LinearInterpolator());
        owner.starView.startAnimation(owner.starAnimSet);
    }
}
