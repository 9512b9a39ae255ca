/*
 * Turns one message into at most one falling block. The bundle carries the whole line; the owner's
 * lineValueIndex is the cursor shared between messages, so each message takes the next value. The
 * first code of the value picks one of seven lanes. The block gets a fall-and-grow animation whose
 * end AnimationEndListener handles, and is added both to activeKeys and to gameLayout. After the
 * last value the cursor goes back to 1, so element 0 of a line is never dropped.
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

/**
 * Drops one block per message from the next value of an "e" or "f" line ("quick_array").
 * "melodic_counter" is stored only on the block for index 1.
 */
class BlockDropHandler extends Handler {
    BlockDropHandler(final Shutdown parent) {
        owner = parent;
    }

    final Shutdown owner;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        String[] array = bundle.getStringArray("quick_array");
        int counter = bundle.getInt("melodic_counter");
        int seq = owner.lineValueIndex;
        // The cursor advances before the bounds check, so a message past the end still moves it
        // on.
        owner.lineValueIndex = seq + 1;
        if (seq < array.length) {
            // Falls from the top of the layout to lineY minus slideOffset while scaling from a
            // tenth to full size about its centre, both over animTime.
            TranslateAnimation ta = new TranslateAnimation(0, 0, 0, owner.lineY - owner.slideOffset);
            ta.setDuration(owner.animTime);
            ScaleAnimation sa = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            sa.setDuration(owner.animTime);
            // Sharing the interpolator makes both parts move linearly; fill-after keeps the block
            // at its end position once the fall is over.
            AnimationSet am = new AnimationSet(true);
            am.setInterpolator(new LinearInterpolator());
            am.setFillEnabled(true);
            am.setFillAfter(true);
            am.addAnimation(ta);
            am.addAnimation(sa);
            am.setAnimationListener(new AnimationEndListener(owner));
            // A value such as "201-204" becomes codes {201, 204}; a part that is not a number
            // makes Integer.valueOf throw.
            String[] split = array[seq].split("-");
            int[] codes = new int[split.length];
            for (int i = 0; i < split.length; i++) {
                codes[i] = Integer.valueOf(split[i]).intValue();
            }
            // Codes above 6 fold into lanes 0 to 6: 201 % 7 = 5, so 201 falls in lane 5; codes 0
            // to 6 are lanes themselves.
            if (codes[0] > 6) {
                owner.currentKey = codes[0] % 7;
            } else {
                owner.currentKey = codes[0];
            }
            // A leading 0 makes an empty block (id 6) only at index 1; elsewhere it drops nothing.
            KeyImageView block = null;
            if (codes[0] == 0 && seq == 1) {
                block = new KeyImageView(owner);
                block.setId(6);
                block.setForAccompany(counter);
            } else if (codes[0] != 0) {
                block = new KeyImageView(owner);
                // Picks one of the first eight drop images at random, so dropBitmaps needs at
                // least eight entries.
                block.setImageBitmap(owner.dropBitmaps.get(owner.random.nextInt(8)));
                // Only the block at index 1 carries the melodic counter; its id is 3, any later
                // block gets 5.
                if (seq == 1) {
                    block.setId(3);
                    block.setForAccompany(counter);
                } else {
                    block.setId(5);
                }
            }
            if (block != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.LEFT | Gravity.TOP;
                // Division comes before the multiplication: with a width of 1080 each lane is 154
                // px, and lane 5 starts at 770.
                params.leftMargin = owner.screenWidth / 7 * owner.currentKey;
                params.topMargin = 0;
                block.setKeyPosition(owner.currentKey);
                // The block keeps its full code array as its tag, so every code of a chord is
                // still available to whoever handles the block later.
                block.setTag(codes);
                owner.activeKeys.add(block);
                owner.gameLayout.addView(block, params);
                block.startAnimation(am);
            }
            // After the last value the note timer stops and the index returns to 1.
            if (owner.lineValueIndex == array.length) {
                // Stops the note timing so no further values are requested for this line.
                owner.noteTask.cancel();
                owner.noteTimer.cancel();
                owner.lineValueIndex = 1;
            }
        }
    }
}
