/*
 * Tap handler for a drum pad. It briefly scales the key view from 1 to 1.1 around its middle over
 * 100 ms and then plays pad 405 through the drum.
 */
package make.sun.quick;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

class DrumPad405ClickListener implements View.OnClickListener {

    private final KeyImageView keyView;
    final Drum drum;

    DrumPad405ClickListener(Drum drum, KeyImageView keyView) {
        this.drum = drum;
        this.keyView = keyView;
    }

    @Override
    public void onClick(View v) {
        Animation scale = new ScaleAnimation(1, 1.1f, 1, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//创建动画效果
        scale.setDuration(100);
        AnimationSet animationSet = new AnimationSet(true);//创建动画集
        animationSet.addAnimation(scale);
        // Neither the first nor the last frame is held, so the key drops back to its normal size
        // when the scale finishes.
        animationSet.setFillEnabled(false);
        animationSet.setFillAfter(false);

        keyView.startAnimation(animationSet);//开始动画

        drum.playPad(405);
    }

}
