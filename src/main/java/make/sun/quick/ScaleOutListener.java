/*
 * Empty AnimationListener; the Shutdown given to the constructor is dropped, so it holds nothing
 * and reacts to nothing.
 */
package make.sun.quick;

import android.view.animation.Animation;

/**
 * Listens to the score sprite's shrink (scaleMiss); nothing is done at its ends.
 */
class ScaleOutListener implements Animation.AnimationListener {
    ScaleOutListener(final Shutdown parent) {
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
