package make.sun.quick;

import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Acts only on the first end event.
 */
class RemoveAnimationListener implements Animation.AnimationListener {
    final Activity_try activity;
    private boolean flag;

    RemoveAnimationListener(Activity_try activity) {
        this.activity = activity;
        flag = false;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        if (!flag) {
            flag = true;
            KeyImageView k = null;
            // The oldest falling note is taken as the one that finished. With an empty list k
            // stays null, contains(null) is false, and nothing happens.
            if (activity.fallingNotes.size() > 0) {

                k = activity.fallingNotes.get(0);
                k.clearAnimation();
            }
            if (activity.fallingNotes.contains(k)) {
                FrameLayout.LayoutParams play = (FrameLayout.LayoutParams) k
                        .getLayoutParams();
                // Rests at hitLineY minus twice smallSize, truncated to int, e.g. 800 - 2*40 =
                // 720.
                play.topMargin = (int) (activity.hitLineY - activity.smallSize * 2.0);
                k.setLayoutParams(play);
                int id = k.getId();
                // Ids 3 and 5 go to hitNotes, 0 and 1 to missedNotes, and 6 to pendingNotes. Any
                // other id is only removed.
                if (id != 6) {

                    if (id == 3) {
                        activity.hitNotes.add(k);
                    } else if (id == 5) {
                        activity.hitNotes.add(k);
                    }
                    if (id == 0 || id == 1) {
                        activity.missedNotes.add(k);
                    }
                } else {
                    activity.pendingNotes.add(k);
                }
                activity.fallingNotes.remove(k);
            }
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

}
