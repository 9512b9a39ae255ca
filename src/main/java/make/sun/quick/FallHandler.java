/*
 * Advances one game frame per message. While owner.playing is set, it bumps melodyIndex and moves
 * every key in zeroKeys, pianoKeys and slidingKeys down one pixel. A key whose top margin lands
 * exactly on lineY plays its sound or counts as a miss. Keys past the line are removed from the
 * layout and their list. checkSongEnd follows every removal except an untapped piano key leaving
 * the screen.
 */
package make.sun.quick;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

class FallHandler extends Handler {
    FallHandler(final Shutdown parent) {
        owner = parent;
    }

    final Shutdown owner;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // While paused, nothing moves, so keys resume from the same margins.
        if (owner.playing) {

            ++owner.melodyIndex;

            // Each list is walked from the end, so removing the current element does not shift the
            // ones still to visit.
            for (int index = owner.zeroKeys.size(); index > 0; index--) {

                final FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) owner.zeroKeys.get(index - 1).getLayoutParams();

                lineParams.topMargin += 1;

                // The equality test depends on the one-pixel step. Only id 6 keys sound and leave
                // here; other ids in zeroKeys keep falling.
                if (lineParams.topMargin == owner.lineY && owner.zeroKeys.get(index - 1).getId() == 6) {

                    int accompanyKey = owner.zeroKeys.get(index - 1).getForAccompany();

                    owner.playTrack(accompanyKey);

                    owner.gameLayout.removeView(owner.zeroKeys.get(index - 1));
                    owner.zeroKeys.get(index - 1).destroyDrawingCache();
                    owner.zeroKeys.remove(owner.zeroKeys.get(index - 1));

                    owner.checkSongEnd();
                }
            }

            for (int index = owner.pianoKeys.size(); index > 0; index--) {

                final FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) owner.pianoKeys.get(index - 1).getLayoutParams();

                // pressed is read before the move: 0 means the key was not tapped, and 1 means it
                // was.
                final int pressed = owner.pianoKeys.get(index - 1).pressed;

                lineParams.topMargin += 1;

                // A key reaching the line exactly plays its accompaniment if it was tapped, and
                // ends the round if it was not.
                if (lineParams.topMargin == owner.lineY) {
                    if (pressed == 0) {
                        owner.onKeyMissed(owner.pianoKeys.get(index - 1));
                    } else {
                        owner.playBlockAccompany(owner.pianoKeys.get(index - 1));
                    }
                }

                // A tapped key is removed as soon as it passes the line. An untapped one stays
                // until its margin exceeds screenHeight.
                if (lineParams.topMargin > owner.lineY) {

                    if (pressed == 1) {
                        owner.gameLayout.removeView(owner.pianoKeys.get(index - 1));
                        owner.pianoKeys.get(index - 1).destroyDrawingCache();
                        owner.pianoKeys.get(index - 1).setImageBitmap(null);
                        owner.pianoKeys.remove(owner.pianoKeys.get(index - 1));
                        owner.checkSongEnd();
                    } else if (lineParams.topMargin > owner.screenHeight) {
                        owner.gameLayout.removeView(owner.pianoKeys.get(index - 1));
                        owner.pianoKeys.remove(owner.pianoKeys.get(index - 1));
                    }

                } else {
                    // Removing and re-adding the view applies the new margin and makes the key the
                    // layout's last child, so it draws above the others.
                    owner.gameLayout.removeView(owner.pianoKeys.get(index - 1));
                    owner.gameLayout.addView(owner.pianoKeys.get(index - 1), lineParams);
                }

            }

            for (int index = owner.slidingKeys.size(); index > 0; index--) {

                final FrameLayout.LayoutParams lineParams = (FrameLayout.LayoutParams) owner.slidingKeys.get(index - 1).getLayoutParams();

                lineParams.topMargin += 1;

                final int pressed = owner.slidingKeys.get(index - 1).pressed;

                // Once the key is noteTolerance pixels above the line, it becomes slidable. With
                // lineY 800 and noteTolerance 40, this happens at margin 760.
                if (lineParams.topMargin == (int) (owner.lineY - (owner.noteTolerance * 1.0))) {
                    owner.slidingKeys.get(index - 1).setCanSlipping(1);
                }

                if (lineParams.topMargin == owner.lineY) {
                    owner.playAccompany(owner.slidingKeys.get(index - 1));
                }

                if (lineParams.topMargin > owner.lineY) {

                    // Sliding keys play at the line whether or not they were touched, and are
                    // removed only after they leave the screen.
                    if (lineParams.topMargin > owner.screenHeight) {
                        owner.gameLayout.removeView(owner.slidingKeys.get(index - 1));
                        owner.slidingKeys.remove(owner.slidingKeys.get(index - 1));
                        owner.checkSongEnd();
                    }

                } else {
                    owner.gameLayout.removeView(owner.slidingKeys.get(index - 1));
                    owner.gameLayout.addView(owner.slidingKeys.get(index - 1), lineParams);
                }

            }


        }
    }
}
