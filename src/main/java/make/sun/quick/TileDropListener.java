package make.sun.quick;

import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * One instance per AnimationSet. The flag makes onAnimationEnd act only once.
 */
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
            ((KeyImageView) owner.activity.activeKeys.get(0)).clearAnimation();
            // Treats activeKeys.get(0) as the key that just landed. This relies on keys being
            // appended in drop order and all falling for animTime.
            FrameLayout.LayoutParams play = (FrameLayout.LayoutParams) ((KeyImageView) owner.activity.activeKeys.get(0)).getLayoutParams();
            // Makes the resting position match the end of the translation, so clearing the
            // animation doesn't snap the key back to the top.
            play.topMargin = owner.activity.lineY - owner.activity.slideOffset;
            ((KeyImageView) owner.activity.activeKeys.get(0)).setLayoutParams(play);
            int i = ((KeyImageView) owner.activity.activeKeys.get(0)).getKey_postion();
            int id = ((KeyImageView) owner.activity.activeKeys.get(0)).getId();
            int is = ((KeyImageView) owner.activity.activeKeys.get(0)).getFor_accompany();
            // Ids 100, 101, 11 and 12 go to slidingKeys and id 6 goes to zeroKeys. Any other id is
            // only dropped from activeKeys.
            if (id != 6) {
                boolean m =id==100;
                boolean m2 = id ==101;
                if(m|m2) {
                    owner.activity.slidingKeys.add((KeyImageView) owner.activity.activeKeys.get(0));
                }
                boolean mmmm = id==11;
                boolean mmmmm = id ==12;
                if(mmmm|mmmmm) {
                    owner.activity.slidingKeys.add((KeyImageView) owner.activity.activeKeys.get(0));
                }

            } else {
                owner.activity.zeroKeys.add((KeyImageView) owner.activity.activeKeys.get(0));
            }
            // The key is removed last, so every get(0) above refers to the same key.
            owner.activity.activeKeys.remove(0);

        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

}
