/*
 * Empty AnimationListener; the Shutdown passed in is not stored, so it keeps no state and only
 * fills the listener slot.
 */
package make.sun.quick;

import android.view.animation.Animation;

/**
 * Listens to the score sprite's pop-in (scoreAnimSet); nothing is done at its ends.
 */
class ScaleInListener implements Animation.AnimationListener {
    ScaleInListener(final Shutdown parent) {
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
