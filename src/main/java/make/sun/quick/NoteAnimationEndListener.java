package make.sun.quick;

import android.view.animation.Animation;
import android.widget.FrameLayout.LayoutParams;

/**
 * Animation end listener for side notes.
 * Repositions view at track end and classifies it by id.
 */
class NoteAnimationEndListener implements Animation.AnimationListener {
    final NoteSpawnHandler outer;
    /**
     * Ensures this listener handles the end of its animation only once.
     */
    private boolean finished;

    NoteAnimationEndListener(final NoteSpawnHandler handler) {
        super();
        outer = handler;
        finished = false;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        if (!finished) {
            finished = true;
            // Acts on the oldest side note, not necessarily the view whose animation ended.
            outer.drop.sideNotes.get(0).clearAnimation();

            LayoutParams fp = (LayoutParams) outer.drop.sideNotes.get(0).getLayoutParams();
            // Moves the layout to where the animation left the note; otherwise clearing the
            // animation snaps it back to the top.
            fp.topMargin = (outer.drop.hitLineY - outer.drop.dropDistance);

            outer.drop.sideNotes.get(0).setLayoutParams(fp);

            int inct_id = outer.drop.sideNotes.get(0).getId();

            // Id 6 goes to zeroNotes and ids 100, 101, 11, 12 go to slippingNotes. Any other id is
            // dropped from sideNotes without being kept elsewhere.
            if (inct_id == 6) {
                outer.drop.zeroNotes.add(outer.drop.sideNotes.get(0));
            } else {
                if ((inct_id == 100) | (inct_id == 101)) {
                    outer.drop.slippingNotes.add(outer.drop.sideNotes.get(0));
                }

                if (inct_id == 11 || inct_id == 12) {
                    outer.drop.slippingNotes.add(outer.drop.sideNotes.get(0));
                }
            }

            outer.drop.sideNotes.remove(0);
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
