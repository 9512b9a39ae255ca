/*
 * Handles a drum pad tap by pulsing the key image up to 1.1 times its size about its center for
 * 100 ms, then asking the drum to play pad 407.
 */
package make.sun.quick;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

class DrumPad407ClickListener implements View.OnClickListener {

    private final KeyImageView keyView;
    final Drum drum;

    DrumPad407ClickListener(Drum drum, KeyImageView keyView) {
        this.drum = drum;
        this.keyView = keyView;
    }

    @Override
    public void onClick(View v) {
        Animation scale = new ScaleAnimation(1, 1.1f, 1, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//创建动画效果
        scale.setDuration(100);
        AnimationSet animationSet = new AnimationSet(true);//创建动画集
        animationSet.addAnimation(scale);
        // Fill before and after is off, so the 1.1 scale is dropped at the end of the animation
        // and the key returns to normal.
        animationSet.setFillEnabled(false);
        animationSet.setFillAfter(false);
        keyView.startAnimation(animationSet);//开始动画
        drum.playPad(407);
    }

}
