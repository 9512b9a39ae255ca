package make.sun.quick;

import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * When a drop ends, pins the oldest falling note at the hit line and files it in the list its id
 * selects.
 */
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
        // done keeps each listener to one pass.
        if (!done) {
            done = true;
            KeyImageView expenseView;
            if (handler.activity.fallingNotes.size() > 0) {
                // Takes the first entry of fallingNotes, not the view whose animation ended. This
                // relies on notes ending in the order they were added, which holds while all share
                // one fall duration.
                expenseView = handler.activity.fallingNotes.get(0);
                expenseView.clearAnimation();
            } else {
                expenseView = null;
            }
            if (handler.activity.fallingNotes.contains(expenseView)) {
                FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) expenseView.getLayoutParams();
                // Matches the drop animation's offset, so clearing the animation leaves the note
                // in place.
                lps.topMargin = (int) (handler.activity.hitLineY - (handler.activity.smallSize * 2.0d));
                expenseView.setLayoutParams(lps);
                int bigKind = expenseView.getId();
                // Id 6 goes to pendingNotes, ids 3 and 5 to hitNotes, ids 0 and 1 to missedNotes.
                // Any other id is only removed.
                if (bigKind == 6) {
                    handler.activity.pendingNotes.add(expenseView);
                } else {
                    if (bigKind == 3) {
                        handler.activity.hitNotes.add(expenseView);
                    }
                    if (bigKind == 5) {
                        handler.activity.hitNotes.add(expenseView);
                    }
                    if (bigKind == 0 || bigKind == 1) {
                        handler.activity.missedNotes.add(expenseView);
                    }
                }
                handler.activity.fallingNotes.remove(expenseView);
            }
        }
    }
}
