package make.sun.quick;

import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Acts only on the first end event.
 */
class RemoveAnimationListener implements Animation.AnimationListener {
    final Activity_try activity;
    private boolean ended;

    RemoveAnimationListener(Activity_try activity) {
        this.activity = activity;
        ended = false;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        if (!ended) {
            ended = true;
            KeyImageView note = null;
            // The oldest falling note is taken as the one that finished. With an empty list note
            // stays null, contains(null) is false, and nothing happens.
            if (activity.fallingNotes.size() > 0) {

                note = activity.fallingNotes.get(0);
                note.clearAnimation();
            }
            if (activity.fallingNotes.contains(note)) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) note
                        .getLayoutParams();
                // Rests at hitLineY minus twice smallSize, truncated to int, e.g. 800 - 2*40 =
                // 720.
                lp.topMargin = (int) (activity.hitLineY - activity.smallSize * 2.0);
                note.setLayoutParams(lp);
                int id = note.getId();
                // Ids 3 and 5 go to hitNotes, 0 and 1 to arrowNotes, and 6 to pendingNotes. Any
                // other id is only removed.
                if (id != 6) {

                    if (id == 3) {
                        activity.hitNotes.add(note);
                    } else if (id == 5) {
                        activity.hitNotes.add(note);
                    }
                    if (id == 0 || id == 1) {
                        activity.arrowNotes.add(note);
                    }
                } else {
                    activity.pendingNotes.add(note);
                }
                activity.fallingNotes.remove(note);
            }
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

}
