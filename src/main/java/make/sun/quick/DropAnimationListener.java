/*
 * Runs once when a falling note's animation ends. It takes the oldest note in fallingNotes, fixes
 * it at its landing spot and moves it into the list for its id. It takes index 0 rather than the
 * view that owns this animation, so it relies on notes ending in the order they were added.
 */
package make.sun.quick;

import android.view.animation.Animation;
import android.widget.FrameLayout;

class DropAnimationListener implements Animation.AnimationListener {
    final QuickDropHandler handler;
    private boolean done;

    DropAnimationListener(QuickDropHandler handler) {
        this.handler = handler;
        this.done = false;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // done keeps a repeated end callback from moving a second note.
        if (!done) {
            done = true;
            KeyImageView note;
            if (handler.activity.fallingNotes.size() > 0) {
                note = handler.activity.fallingNotes.get(0);
                note.clearAnimation();
            } else {
                note = null;
            }
            if (handler.activity.fallingNotes.contains(note)) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) note.getLayoutParams();
                // The animation was cleared, so topMargin must equal the fall distance, hitLineY -
                // 2 * smallSize, e.g. 900 - 2 * 40 = 820. Without this the note would show back at
                // the top.
                lp.topMargin = (int) (handler.activity.hitLineY - (handler.activity.smallSize * 2.0d));
                note.setLayoutParams(lp);
                int id = note.getId();
                // Id 6 goes to pendingNotes, ids 3 and 5 to hitNotes, ids 0 and 1 to arrowNotes.
                // Any other id is only removed.
                if (id == 6) {
                    handler.activity.pendingNotes.add(note);
                } else {
                    if (id == 3) {
                        handler.activity.hitNotes.add(note);
                    }
                    if (id == 5) {
                        handler.activity.hitNotes.add(note);
                    }
                    if (id == 0 || id == 1) {
                        handler.activity.arrowNotes.add(note);
                    }
                }
                handler.activity.fallingNotes.remove(note);
            }
        }
    }
}
