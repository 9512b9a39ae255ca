/*
 * Gives the ImageView carried in msg.obj a short pop and plays sound codes at full volume. The
 * view grows to 1.2 times its size around its centre over 100 ms, and with fill disabled it snaps
 * back to normal size.
 */
package make.sun.quick;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

class ScaleAnimHandler extends Handler {
    ScaleAnimHandler(final Shutdown parent) {
        owner = parent;
    }

    final Shutdown owner;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ImageView imageview = (ImageView) msg.obj;
        Animation scale = new ScaleAnimation(1.0F, 1.2F, 1.0F,
                1.2F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
        scale.setDuration(100);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scale);
        animationSet.setFillEnabled(false);
        animationSet.setFillAfter(false);
        imageview.startAnimation(animationSet);

        // Index 0 plays 41, index 1 plays both 44 and 46, and index 2 matches no branch.
        for (int index = 0; index < 3; index++) {
            if (index == 0)
                owner.triggerEffectFull(41);
            if (index == 1)
                owner.triggerEffectFull(44);
            if (index == 1)
                owner.triggerEffectFull(46);
        }

    }
}
