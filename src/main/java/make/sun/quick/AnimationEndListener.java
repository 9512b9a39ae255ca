/*
 * Handles the end of a key's entry animation. It takes the first key in the owner's activeKeys
 * list, pins it above the hit line and moves it into the list for its id: 6 to zeroKeys, 3 or 5 to
 * pianoKeys, 0 or 1 to slidingKeys. FallHandler reads those same owner lists and moves their keys
 * one pixel per tick.
 */
package make.sun.quick;

import android.view.animation.Animation;
import android.widget.FrameLayout;

class AnimationEndListener implements Animation.AnimationListener {
    AnimationEndListener(final Shutdown parent) {
        owner = parent;
        ended = false;
    }

    final Shutdown owner;
    /**
     * Set on the first end callback, so later calls on the same listener instance do nothing.
     */
    private boolean ended;

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!ended) {
            ended = true;
            KeyImageView landedKey = null;

            if (owner.activeKeys.size() > 0) {
                // Takes the head of activeKeys as the landed key, whatever animation fired this
                // callback.
                landedKey = owner.activeKeys.get(0);
                landedKey.clearAnimation();

            }

            // When activeKeys is empty, landedKey stays null, contains is false, and nothing
            // happens.
            if (owner.activeKeys.contains(landedKey)) {
                final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) landedKey
                        .getLayoutParams();
                // The key starts exactly slideOffset pixels above lineY. With lineY 800 and
                // slideOffset 200, the margin is 600, and FallHandler's one-pixel steps bring it
                // to the line on tick 200.
                params.topMargin = owner.lineY - owner.slideOffset;
                landedKey.setLayoutParams(params);

                int keyId = landedKey.getId();

                if (keyId != 6) {
                    if (keyId == 3) {
                        owner.pianoKeys.add(landedKey);
                    }
                    if (keyId == 5) {
                        owner.pianoKeys.add(landedKey);
                    }
                    if (keyId == 0 || keyId == 1) {
                        owner.slidingKeys.add(landedKey);
                    }

                } else {
                    owner.zeroKeys.add(landedKey);
                }

                // A key whose id is not 0, 1, 3, 5 or 6 leaves activeKeys without joining any
                // list.
                owner.activeKeys.remove(landedKey);
            }

        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
