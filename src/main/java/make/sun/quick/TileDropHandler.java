/*
 * Turns one token of a message's "quick_array" into a key that falls from the top of gameLayout to
 * lineY minus slideOffset. The key grows from 10% to full size over animTime ms on linear timing.
 * The token's first value picks one of seven columns. A nonzero value makes a left or right arrow
 * key according to "slsr_oration", and a zero makes an id 6 key, but only at index 1. Every new
 * key is appended to activeKeys, whose oldest entry TileDropListener settles when the fall ends.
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
 * Builds one falling key per message from the token at activity.lineValueIndex, then advances
 * that index.
 */
class TileDropHandler extends Handler {
    final Shutdown activity;

    TileDropHandler(Shutdown activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        TranslateAnimation ta = new TranslateAnimation(0, 0, 0, activity.lineY - activity.slideOffset);
        ta.setDuration(activity.animTime);
        ScaleAnimation sa = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(activity.animTime);
        AnimationSet am = new AnimationSet(true);
        am.setInterpolator(new LinearInterpolator());
        am.setFillAfter(true);
        am.setFillEnabled(true);
        am.addAnimation(ta);
        am.addAnimation(sa);
        am.setAnimationListener(new TileDropListener(this));
        Bundle bundle = msg.getData();
        String[] array = bundle.getStringArray("quick_array");
        int counter = bundle.getInt("melodic_counter");
        // Bundle.getInt gives 0 for a missing key, so a message without "slsr_oration" builds
        // right arrows.
        int direction = bundle.getInt("slsr_oration");
        String token = array[activity.lineValueIndex];
        // A token is dash-separated integers, e.g. "9-3" gives values = {9, 3}. A non-numeric part
        // throws NumberFormatException.
        String[] split = token.split("-");
        int[] values = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            values[i] = Integer.valueOf(split[i]).intValue();
        }
        // Values above 6 wrap into columns 0 to 6; for example, 9 gives 2 and 13 gives 6. Values
        // from 0 to 6 are used as they are.
        if (values[0] > 6) {
            activity.currentKey = values[0] % 7;
        } else {
            activity.currentKey = values[0];
        }
        FrameLayout.LayoutParams params = null;
        // A zero at any other index builds no key, yet the index still advances below.
        if (values[0] == 0 && activity.lineValueIndex == 1) {
            KeyImageView key = new KeyImageView(activity);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT | Gravity.TOP;
            // The integer division happens first. With screenWidth 1080, each column is 154 px
            // wide, so column 2 starts at 308.
            params.leftMargin = activity.screenWidth/7*activity.currentKey;
            key.setKeyPosition(activity.currentKey);
            params.topMargin = 0;
            key.setTag(split);
            key.setId(6);
            key.setForAccompany(counter);
            activity.activeKeys.add(key);
            activity.gameLayout.addView(key, params);

            key.startAnimation(am);
        } else if (values[0] != 0) {
            KeyImageView key = new KeyImageView(activity);
            // Direction 1 gives left arrows, with id 101 at index 1 or 11 elsewhere; direction 0
            // gives right arrows, with 100 or 12. Any other direction leaves the key without a
            // bitmap or an id.
            if(direction ==1) {
                key.setImageBitmap(activity.leftArrows.get(activity.random.nextInt(4)));
                if(activity.lineValueIndex== 1) {
                    key.setId(101);
                    key.setForAccompany(counter);
                }
                else {
                    key.setId(11);
                }
            }
            if (direction == 0) {
                key.setImageBitmap(activity.rightArrows.get(activity.random.nextInt(4)));
                if (activity.lineValueIndex == 1) {
                    key.setId(100);
                    key.setForAccompany(counter);
                } else {
                    key.setId(12);
                }
            }
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.leftMargin = activity.screenWidth/7*activity.currentKey;
            key.setKeyPosition(activity.currentKey);
            params.topMargin = 0;
            key.setTag(split);
            activity.activeKeys.add(key);
            activity.gameLayout.addView(key, params);

            key.startAnimation(am);
        }
        activity.lineValueIndex = activity.lineValueIndex + 1;
        // After the last token, the effect task and timer are cancelled and the index restarts at
        // 1, so this handler does not read index 0 again.
        if (activity.lineValueIndex == array.length) {
            activity.effectTask.cancel();
            activity.effectTimer.cancel();
            activity.lineValueIndex = 1;
        }
    }
}
