package make.sun.quick;

import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * When a drop ends, pins the first note in sideNotes two noteSize above hitLineY and files it by
 * id.
 */
class NestedSlideEndListener implements Animation.AnimationListener {
    final AutoDropHandler owner;
    private boolean ended;

    NestedSlideEndListener(AutoDropHandler owner) {
        this.owner = owner;
        this.ended = false;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // ended keeps each listener to one pass.
        if (!ended) {
            ended = true;
            KeyImageView expenseView;
            if (owner.drop.sideNotes.size() > 0) {
                // Takes the first entry, not the view whose animation ended, so notes are expected
                // to end in insertion order.
                expenseView = (KeyImageView) owner.drop.sideNotes.get(0);
                expenseView.clearAnimation();
            } else {
                expenseView = null;
            }
            if (owner.drop.sideNotes.contains(expenseView)) {
                FrameLayout.LayoutParams lps = (FrameLayout.LayoutParams) expenseView.getLayoutParams();
                lps.topMargin = (int) (owner.drop.hitLineY - (owner.drop.noteSize * 2.0d));
                expenseView.setLayoutParams(lps);
                expenseView.getKey_postion();
                int bigKind = expenseView.getId();
                expenseView.getFor_accompany();
                // Id 6 goes to pendingNotes and ids 0 and 1 to zeroNotes.
                if (bigKind == 6) {
                    owner.drop.pendingNotes.add(expenseView);
                } else {
                    // For ids 3 and 5 the view is appended before remove drops its first
                    // occurrence, so it moves to the end of sideNotes.
                    if (bigKind == 3) {
                        owner.drop.sideNotes.add(expenseView);
                    }
                    if (bigKind == 5) {
                        owner.drop.sideNotes.add(expenseView);
                    }
                    if (bigKind == 0 || bigKind == 1) {
                        owner.drop.zeroNotes.add(expenseView);
                    }
                }
                owner.drop.sideNotes.remove(expenseView);
            }
        }
    }
}
