/*
 * Plays a short pop on the image view passed in a message. The view grows from full size to 1.2
 * times over 100 ms, about its centre, and then returns to its normal size.
 */
package make.sun.quick;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * Starts a scale-up animation on the view passed in the message.
 */
class ScaleEffectHandler extends Handler {
    final AutoSoundDrop drop;

    ScaleEffectHandler(final AutoSoundDrop drop) {
        super();
        this.drop = drop;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);

        // msg.obj must be an ImageView, or the cast throws.
        ImageView key = (ImageView) msg.obj;
        // The pivot of 0.5 relative to the view is its centre, so a 100 px key grows to 120 px, 10
        // px out on each side.
        Animation itemScaleUp = new ScaleAnimation(
                1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        itemScaleUp.setDuration(100);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(itemScaleUp);
        // With fill turned off, the view does not keep the 1.2 scale once the animation ends.
        set.setFillEnabled(false);
        set.setFillAfter(false);

        key.startAnimation(set);
    }
}
