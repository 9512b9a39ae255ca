/*
 * Places the next melody note each time a message arrives, reading the token array and the
 * accompaniment counter from the bundle. The token at activity.melodyIndex gives the key codes and
 * the lane. The note joins gameLayout and fallingNotes and falls to hitLineY - 2 * smallSize while
 * growing. DropAnimationListener then moves the oldest falling note into pendingNotes, hitNotes or
 * arrowNotes. Reaching the end of the array cancels noteTask and noteTimer and sets melodyIndex
 * back to 1.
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

class QuickDropHandler extends Handler {
    final Activity_try activity;

    QuickDropHandler(Activity_try activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        String[] melody = bundle.getStringArray("quick_array");
        int accompanyCounter = bundle.getInt("melodic_counter");
        // This is a post-increment, e.g. melodyIndex 4 places melody[4] and leaves 5.
        int seq = activity.melodyIndex++;
        if (seq < melody.length) {
            // This distance matches the topMargin DropAnimationListener sets once the animation
            // ends.
            Animation dropAnim = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) (activity.hitLineY - (activity.smallSize * 2.0d)));
            dropAnim.setDuration(activity.noteFallDuration);
            // The note grows from a tenth of its size about its own centre.
            Animation scaleAnim = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnim.setDuration(activity.noteFallDuration);
            AnimationSet animSet = new AnimationSet(true);
            animSet.setInterpolator(new LinearInterpolator());
            animSet.setFillEnabled(true);
            animSet.setFillAfter(true);
            animSet.addAnimation(dropAnim);
            animSet.addAnimation(scaleAnim);
            animSet.setAnimationListener(new DropAnimationListener(this));
            int[] keyCodeList = null;
            // Multi-character tokens are split on '-', e.g. "12-5" gives {12, 5}, and "10" gives
            // {10}. A part that is not a number makes Integer.valueOf throw NumberFormatException.
            if (melody[seq].length() > 1) {
                String[] hitKeyList = melody[seq].split("-");
                keyCodeList = new int[hitKeyList.length];
                for (int i = 0; i < hitKeyList.length; i++) {
                    keyCodeList[i] = Integer.valueOf(hitKeyList[i]).intValue();
                }
            } else {
                keyCodeList = new int[]{Integer.valueOf(melody[seq]).intValue()};
            }
            // Example: code 12 gives lane 5, and code 4 gives lane 4.
            if (keyCodeList[0] > 6) {
                activity.currentKey = keyCodeList[0] % 7;
            } else {
                activity.currentKey = keyCodeList[0];
            }
            // A zero code makes a note only at seq 1, with id 6 and no bitmap set. At any other
            // position it places nothing.
            if (keyCodeList[0] == 0 && seq == 1) {
                KeyImageView thisNote = new KeyImageView(activity);
                FrameLayout.LayoutParams noteLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                // The lane is set by leftMargin alone, e.g. 700 / 7 * 3 = 300.
                noteLp.gravity = Gravity.LEFT | Gravity.TOP;
                noteLp.leftMargin = (activity.screenWidth / 7) * activity.currentKey;
                thisNote.setKeyPosition(activity.currentKey);
                noteLp.topMargin = 0;
                thisNote.setTag(keyCodeList);
                thisNote.setId(6);
                thisNote.setForAccompany(accompanyCounter);
                thisNote.startAnimation(animSet);
                activity.fallingNotes.add(thisNote);
                activity.gameLayout.addView(thisNote, noteLp);
            } else if (keyCodeList[0] != 0) {
                KeyImageView thisNote2 = new KeyImageView(activity);
                // Notes with non-zero codes use dropBitmap1. DragTouchListener swaps in
                // dropBitmap2 on a hit.
                thisNote2.setImageBitmap(activity.dropBitmap1);
                FrameLayout.LayoutParams noteLp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                noteLp2.gravity = Gravity.LEFT | Gravity.TOP;
                noteLp2.leftMargin = (activity.screenWidth / 7) * activity.currentKey;
                thisNote2.setKeyPosition(activity.currentKey);
                noteLp2.topMargin = 0;
                thisNote2.setTag(keyCodeList);
                // Only seq 1 carries the accompaniment counter and gets id 3. Later notes get id
                // 5.
                if (seq == 1) {
                    thisNote2.setId(3);
                    thisNote2.setForAccompany(accompanyCounter);
                } else {
                    thisNote2.setId(5);
                }
                thisNote2.startAnimation(animSet);
                activity.fallingNotes.add(thisNote2);
                activity.gameLayout.addView(thisNote2, noteLp2);
            }
            // The end is checked after placing, so the last token still drops before the timer
            // stops.
            if (activity.melodyIndex == melody.length) {
                activity.noteTask.cancel();
                activity.noteTimer.cancel();
                activity.melodyIndex = 1;
            }
        }
    }
}
