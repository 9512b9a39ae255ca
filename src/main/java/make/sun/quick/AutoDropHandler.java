/*
 * Drops one note per message from a token array that arrives, with a counter, in the message
 * bundle. The token at drop.tokenIndex gives the key codes and the lane. The note is built, given
 * a fall-and-grow animation, put in droppingNotes and added to rootLayout. NestedSlideEndListener,
 * set on each animation, later moves the oldest dropping note into keyNotes, slippingNotes or
 * zeroNotes by its id. After the last token the handler cancels noteTask and noteTimer and sets
 * tokenIndex back to 1.
 */
package make.sun.quick;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

class AutoDropHandler extends Handler {
    final AutoSoundDrop drop;

    AutoDropHandler(AutoSoundDrop drop) {
        this.drop = drop;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        String[] tokens = bundle.getStringArray("quick_array");
        int melodicCounter = bundle.getInt("melodic_counter");
        // The index is read before it is advanced, so seq is the token this message places and the
        // next message gets the one after it.
        int seq = drop.tokenIndex;
        drop.tokenIndex = seq + 1;
        if (seq < tokens.length) {
            // The fall is hitLineY minus one dropDistance, e.g. 1000 - 50 = 950 pixels.
            Animation dropAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, drop.hitLineY - drop.dropDistance);
            dropAnim.setDuration(drop.dropDuration);
            // The note grows from a tenth of its size about its centre.
            Animation scaleAnim = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim.setDuration(drop.dropDuration);
            AnimationSet animSet = new AnimationSet(true);
            animSet.setInterpolator(new LinearInterpolator());
            animSet.setFillEnabled(true);
            animSet.setFillAfter(true);
            animSet.addAnimation(dropAnim);
            animSet.addAnimation(scaleAnim);
            animSet.setAnimationListener(new NestedSlideEndListener(this));
            int[] keyCodeList = null;
            // A token longer than one character is read as numbers joined by '-', e.g. "3-10"
            // gives {3, 10}. A one-character token is a single code. Only the first code decides
            // the lane.
            if (tokens[seq].length() > 1) {
                String[] split = tokens[seq].split("-");
                keyCodeList = new int[split.length];
                for (int i = 0; i < split.length; i++) {
                    keyCodeList[i] = Integer.valueOf(split[i]).intValue();
                }
            } else {
                keyCodeList = new int[]{Integer.valueOf(tokens[seq]).intValue()};
            }
            // Codes above 6 wrap into seven lanes, e.g. 10 % 7 = 3. Codes 0 to 6 are the lane
            // itself.
            if (keyCodeList[0] > 6) {
                drop.keyPosition = keyCodeList[0] % 7;
            } else {
                drop.keyPosition = keyCodeList[0];
            }
            // Code 0 makes a note only at seq 1, with id 6 and no bitmap set here. At any other
            // position code 0 places nothing, but the index still advances.
            if (keyCodeList[0] == 0 && seq == 1) {
                KeyImageView note = new KeyImageView(drop);
                FrameLayout.LayoutParams noteLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // screenWidth / 7 times the lane sets x, e.g. 700 / 7 * 3 = 300.
                noteLp.gravity = Gravity.LEFT | Gravity.TOP;
                noteLp.leftMargin = (drop.screenWidth / 7) * drop.keyPosition;
                note.setKeyPosition(drop.keyPosition);
                noteLp.topMargin = 0;
                note.setTag(keyCodeList);
                note.setId(6);
                note.setForAccompany(melodicCounter);
                note.startAnimation(animSet);
                drop.droppingNotes.add(note);
                drop.rootLayout.addView(note, noteLp);
            } else if (keyCodeList[0] != 0) {
                KeyImageView note = new KeyImageView(drop);
                // One of the first eight dropBitmaps is picked at random for each note.
                note.setImageBitmap(drop.dropBitmaps.get(drop.random.nextInt(8)));
                FrameLayout.LayoutParams noteLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                noteLp.gravity = Gravity.LEFT | Gravity.TOP;
                noteLp.leftMargin = (drop.screenWidth / 7) * drop.keyPosition;
                note.setKeyPosition(drop.keyPosition);
                noteLp.topMargin = 0;
                note.setTag(keyCodeList);
                // Only the note at seq 1 carries the counter and gets id 3. Later notes get id 5.
                if (seq == 1) {
                    note.setId(3);
                    note.setForAccompany(melodicCounter);
                } else {
                    note.setId(5);
                }
                note.startAnimation(animSet);
                drop.droppingNotes.add(note);
                drop.rootLayout.addView(note, noteLp);
            }
            // The reset value 1 means a new run of this handler starts at tokens[1].
            if (drop.tokenIndex == tokens.length) {
                drop.noteTask.cancel();
                drop.noteTimer.cancel();
                drop.tokenIndex = 1;
            }
        }
    }
}
