/*
 * Settles a note when its fall ends. On the first end event only, it clears the animation from the
 * oldest falling note and pins it at the hit line through its top margin. It then moves the note
 * out of fallingNotes into pendingNotes or arrowNotes according to its id.
 */
package make.sun.quick;

import android.view.animation.Animation;
import android.widget.FrameLayout;

class ItemAnimationListener implements Animation.AnimationListener {
    final ItemAnimationHandler handler;
    /**
     * Ensures a repeated end event for the same animation does no second round of moving and
     * removing.
     */
    private boolean ended;

    ItemAnimationListener(ItemAnimationHandler handler) {
        this.handler = handler;
        ended = false;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (!ended) {
            ended = true;
            // This works on the head of fallingNotes, not on the view that owns this animation, so
            // the two match only if notes finish in the order they started.
            handler.activity.fallingNotes.get(0).clearAnimation();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) handler.activity.fallingNotes.get(0).getLayoutParams();
            lp.topMargin = (int) (handler.activity.hitLineY - handler.activity.smallSize * 2.0);
            handler.activity.fallingNotes.get(0).setLayoutParams(lp);
            int id = handler.activity.fallingNotes.get(0).getId();
            // Id 6 goes to pendingNotes; ids 100, 101, 11 and 12 go to arrowNotes.
            if (id == 6) {
                handler.activity.pendingNotes.add(handler.activity.fallingNotes.get(0));
            }
            if (id == 100 | id == 101) {
                handler.activity.arrowNotes.add(handler.activity.fallingNotes.get(0));
            }
            if (id == 11 || id == 12) {
                handler.activity.arrowNotes.add(handler.activity.fallingNotes.get(0));
            }
            // The head is removed even when no id matched, which keeps the next end event pointed
            // at the next note.
            handler.activity.fallingNotes.remove(0);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
