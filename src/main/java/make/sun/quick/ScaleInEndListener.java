/*
 * Links the first and second grade animations on AutoSoundDrop: when scoreView's scale-in ends, it
 * starts scoreScaleOut on the same view, so the two animations always run back to back.
 */
package make.sun.quick;

import android.view.animation.Animation;

/**
 * Once the grade has popped in, scales it out again.
 */
class ScaleInEndListener implements Animation.AnimationListener {
    final AutoSoundDrop drop;

    ScaleInEndListener(AutoSoundDrop drop) {
        this.drop = drop;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        drop.scoreView.startAnimation(drop.scoreScaleOut);
    }
}
