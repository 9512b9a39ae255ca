/*
 * On a tap, the key view grows by 10% from its center for 100 ms and then the drum plays pad 406.
 */
package make.sun.quick;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

class DrumPad406ClickListener implements View.OnClickListener {

    private final KeyImageView keyView;
    final Drum drum;

    DrumPad406ClickListener(Drum drum, KeyImageView keyView) {
        this.drum = drum;
        this.keyView = keyView;
    }

    @Override
    public void onClick(View v) {
        Animation scale = new ScaleAnimation(1, 1.1f, 1, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//创建动画效果
        scale.setDuration(100);
        AnimationSet animationSet = new AnimationSet(true);//创建动画集
        animationSet.addAnimation(scale);
        // Without fill, the view's scale is not held after the set ends, so each tap shows a short
        // pulse instead of a lasting enlargement.
        animationSet.setFillEnabled(false);
        animationSet.setFillAfter(false);

        keyView.startAnimation(animationSet);//开始动画

        drum.playPad(406);
    }

}
