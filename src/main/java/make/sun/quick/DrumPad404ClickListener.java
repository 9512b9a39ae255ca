/*
 * Reacts to a tap on one drum pad view by enlarging the key image to 110% about its center for 100
 * ms, then telling the drum to play pad 404.
 */
package make.sun.quick;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

class DrumPad404ClickListener implements View.OnClickListener {

    private final KeyImageView keyView;
    final Drum drum;

    DrumPad404ClickListener(Drum drum, KeyImageView keyView) {
        this.drum = drum;
        this.keyView = keyView;
    }

    @Override
    public void onClick(View v) {
        Animation scale = new ScaleAnimation(1, 1.1f, 1, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//创建动画效果
        scale.setDuration(100);
        AnimationSet animationSet = new AnimationSet(true);//创建动画集
        animationSet.addAnimation(scale);
        // Disabling fill means the scaled size is not kept once the 100 ms animation finishes, so
        // the key goes back to normal.
        animationSet.setFillEnabled(false);
        animationSet.setFillAfter(false);
        keyView.startAnimation(animationSet);//开始动画
        drum.playPad(404);
    }

}
