/*
 * Handles a tap on a drum pad. It plays a 100 ms scale-up to 1.1 on both axes, pivoting at the key
 * view's center, then calls drum.playPad with 403.
 */
package make.sun.quick;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

class DrumPad403ClickListener implements View.OnClickListener {

    private final KeyImageView keyView;
    final Drum drum;

    DrumPad403ClickListener(Drum drum, KeyImageView keyView) {
        this.drum = drum;
        this.keyView = keyView;
    }

    @Override
    public void onClick(View v) {
        Animation scale = new ScaleAnimation(1, 1.1f, 1, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//创建动画效果
        scale.setDuration(100);
        AnimationSet animationSet = new AnimationSet(true);//创建动画集
        animationSet.addAnimation(scale);
        // Fill is off on both ends, so no enlarged state is kept after the animation and the key
        // shows at scale 1 again.
        animationSet.setFillEnabled(false);
        animationSet.setFillAfter(false);
        keyView.startAnimation(animationSet);//开始动画
        drum.playPad(403);
    }

}
