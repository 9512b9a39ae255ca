package make.sun.quick;

import android.view.animation.Animation;
import android.widget.FrameLayout.LayoutParams;

/**
 * Animation end listener for dropping notes.
 * Repositions view at track end and classifies it by id.
 */
class NoteAnimationEndListener implements Animation.AnimationListener {
    final NoteSpawnHandler handler;
    /**
     * Ensures this listener handles the end of its animation only once.
     */
    private boolean finished;

    NoteAnimationEndListener(final NoteSpawnHandler handler) {
        super();
        this.handler = handler;
        finished = false;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        if (!finished) {
            finished = true;
            // Acts on the oldest dropping note, not necessarily the view whose animation ended.
            handler.drop.droppingNotes.get(0).clearAnimation();

            LayoutParams layoutParams = (LayoutParams) handler.drop.droppingNotes.get(0).getLayoutParams();
            // Moves the layout to where the animation left the note; otherwise clearing the
            // animation snaps it back to the top.
            layoutParams.topMargin = (handler.drop.hitLineY - handler.drop.dropDistance);

            handler.drop.droppingNotes.get(0).setLayoutParams(layoutParams);

            int id = handler.drop.droppingNotes.get(0).getId();

            // Id 6 goes to zeroNotes and ids 100, 101, 11, 12 go to slippingNotes. Any other id is
            // dropped from droppingNotes without being kept elsewhere.
            if (id == 6) {
                handler.drop.zeroNotes.add(handler.drop.droppingNotes.get(0));
            } else {
                if ((id == 100) | (id == 101)) {
                    handler.drop.slippingNotes.add(handler.drop.droppingNotes.get(0));
                }

                if (id == 11 || id == 12) {
                    handler.drop.slippingNotes.add(handler.drop.droppingNotes.get(0));
                }
            }

            handler.drop.droppingNotes.remove(0);
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
        // no-op
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        // no-op
    }
}
