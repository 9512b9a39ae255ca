package make.sun.quick;

import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * On the first animation end only, moves the head of activeKeys into the list for its id and
 * places it at lineY - slideOffset. For example, 800 - 100 puts it at topMargin 700.
 */
class AnimationEndListener implements Animation.AnimationListener {
    AnimationEndListener(final Shutdown parent) {
        owner = parent;
        ended = false;
    }

    final Shutdown owner;
    private boolean ended;

    @Override
    public void onAnimationEnd(Animation animation) {
        // The ended flag makes any later end callback do nothing.
        if (!ended) {
            ended = true;
            KeyImageView slidingKey = null;

            if (owner.activeKeys.size() > 0) {
                slidingKey = owner.activeKeys.get(0);
                slidingKey.clearAnimation();

            }

            // When activeKeys is empty, slidingKey stays null, contains is false, and nothing
            // happens.
            if (owner.activeKeys.contains(slidingKey)) {
                final FrameLayout.LayoutParams slidingParams = (FrameLayout.LayoutParams) slidingKey
                        .getLayoutParams();
                slidingParams.topMargin = owner.lineY - owner.slideOffset;
                slidingKey.setLayoutParams(slidingParams);

                int x = slidingKey.getKey_postion();
                int keyId = slidingKey.getId();
                int asistKey = slidingKey.getFor_accompany();

                // Id 6 goes to zeroKeys, ids 3 and 5 to pianoKeys, and ids 0 and 1 to slidingKeys.
                // Any other id only leaves activeKeys.
                if (keyId != 6) {
                    if (keyId == 3) {
                        owner.pianoKeys.add(slidingKey);
                    }
                    if (keyId == 5) {
                        owner.pianoKeys.add(slidingKey);
                    }
                    if (keyId == 0 || keyId == 1) {
                        owner.slidingKeys.add(slidingKey);
                    }

                } else {
                    owner.zeroKeys.add(slidingKey);
                }

                owner.activeKeys.remove(slidingKey);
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
