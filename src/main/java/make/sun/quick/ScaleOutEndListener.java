/*
 * Ends the grade display on AutoSoundDrop: when the scale-out finishes, scoreView shows
 * scoreBackgroundBitmap again, and it stays that way until the next grade appears.
 */
package make.sun.quick;

import android.view.animation.Animation;

/**
 * Once the grade has scaled out, shows the blank score image again.
 */
class ScaleOutEndListener implements Animation.AnimationListener {
    final AutoSoundDrop drop;

    ScaleOutEndListener(AutoSoundDrop drop) {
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
        drop.scoreView.setImageBitmap(drop.scoreBackgroundBitmap);
    }
}
