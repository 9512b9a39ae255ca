/*
 * Settles the oldest key in activeKeys when a fall animation ends, taking it to be the key that
 * just finished. It clears the animation and sets topMargin to lineY minus slideOffset, where
 * fill-after had shown the key. It then adds arrow ids 100, 101, 11 and 12 to slidingKeys and id 6
 * to zeroKeys; other ids are only dropped from activeKeys. The flag makes repeat end callbacks do
 * nothing.
 */
package make.sun.quick;

import android.view.animation.Animation;
import android.widget.FrameLayout;

class TileDropListener implements Animation.AnimationListener {
    final TileDropHandler owner;
    private boolean flag;

    TileDropListener(TileDropHandler owner) {
        this.owner = owner;
        flag = false;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        if (!flag) {
            flag = true;
            owner.activity.activeKeys.get(0).clearAnimation();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) owner.activity.activeKeys.get(0).getLayoutParams();
            params.topMargin = owner.activity.lineY - owner.activity.slideOffset;
            owner.activity.activeKeys.get(0).setLayoutParams(params);
            int id = owner.activity.activeKeys.get(0).getId();
            if (id != 6) {
                if (id == 100 | id == 101) {
                    owner.activity.slidingKeys.add(owner.activity.activeKeys.get(0));
                }
                if (id == 11 | id == 12) {
                    owner.activity.slidingKeys.add(owner.activity.activeKeys.get(0));
                }

            } else {
                owner.activity.zeroKeys.add(owner.activity.activeKeys.get(0));
            }
            owner.activity.activeKeys.remove(0);

        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

}
