/*
 * Keeps the Activity_try it was given but uses it nowhere; all three callbacks are empty, so
 * attaching this listener changes nothing about how the animation runs.
 */
package make.sun.quick;

import android.view.animation.Animation;

/**
 * Listens to the rating's scale-in; the rating stays shown until the next hit, so nothing waits
 * for its end.
 */
class HitAnimationListener implements Animation.AnimationListener {
    final Activity_try activity;

    HitAnimationListener(Activity_try activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
