/*
 * Handles a tap on one drum pad view. The key image grows to 110% around its own center for 100
 * ms, and the drum is then asked to play pad 402.
 */
package make.sun.quick;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

class DrumPad402ClickListener implements View.OnClickListener {

    private final KeyImageView keyView;
    final Drum drum;

    DrumPad402ClickListener(Drum drum, KeyImageView keyView) {
        this.drum = drum;
        this.keyView = keyView;
    }

    @Override
    public void onClick(View v) {
        Animation scale = new ScaleAnimation(1, 1.1f, 1, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//创建动画效果
        scale.setDuration(100);
        AnimationSet animationSet = new AnimationSet(true);//创建动画集
        animationSet.addAnimation(scale);
        // With fill disabled before and after, the key returns to its normal size once the scale
        // ends.
        animationSet.setFillEnabled(false);
        animationSet.setFillAfter(false);
        keyView.startAnimation(animationSet);//开始动画
        drum.playPad(402);
    }

}
