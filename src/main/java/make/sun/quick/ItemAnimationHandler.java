/*
 * Turns each message into one falling note. It reads the melody entry at the activity's shared
 * melodyIndex, maps its first key to one of seven columns, and builds a KeyImageView that grows
 * and drops toward the hit line. The note goes into fallingNotes, and ItemAnimationListener later
 * pins it in place and sorts it by id when the fall ends. When melodyIndex reaches the end of the
 * array, slideTask and slideTimer are cancelled and the index rewinds to 1.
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

class ItemAnimationHandler extends Handler {
    final Activity_try activity;

    ItemAnimationHandler(Activity_try activity) {
        this.activity = activity;
    }

    /**
     * Spawns the note for arr[melodyIndex], then advances that shared index; the message supplies
     * only the arrow choice and the accompaniment value.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The note falls from a top margin of 0 by hitLineY minus two smallSize.
        // ItemAnimationListener later writes this same offset into topMargin, so the view stays
        // where the animation left it.
        Animation translateAnimation = new TranslateAnimation(0, 0, 0, (int) (activity.hitLineY - activity.smallSize * 2.0));
        translateAnimation.setDuration(activity.noteFallDuration);
        // The note grows from 10% to full size around its own centre over the same time as the
        // fall.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1, 0.1f, 1, Animation.RELATIVE_TO_SELF, (float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);
        scaleAnimation.setDuration(activity.noteFallDuration);
        // Passing true makes both animations share the linear interpolator. Fill-after keeps the
        // last frame showing until the listener moves the real view.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.setFillAfter(true);
        animationSet.setFillEnabled(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(scaleAnimation);
        // Each note gets its own listener, but the end callback always acts on
        // fallingNotes.get(0), so notes must land in the order they were added.
        animationSet.setAnimationListener(new ItemAnimationListener(this));
        Bundle bundle = msg.getData();
        String[] arr = bundle.getStringArray("quick_array");
        int line = bundle.getInt("melodic_counter");
        int arrow = bundle.getInt("slsr_oration");
        // Entries are integers separated by dashes; "9-3" gives keys {9, 3}. A non-numeric part
        // throws NumberFormatException here, and nothing catches it.
        String[] parts = arr[activity.melodyIndex].split("-");
        int[] keys = new int[parts.length];
        for (int k = 0; k < parts.length; k++) {
            keys[k] = Integer.valueOf(parts[k]);
        }
        // Keys above 6 wrap into the seven columns: 9 gives column 2 and 7 gives column 0.
        if (keys[0] > 6) {
            activity.currentKey = keys[0] % 7;
        } else activity.currentKey = keys[0];
        // A first key of 0 draws a plain note only when melodyIndex is 1. For later entries
        // nothing is drawn, but the index still advances below.
        if (keys[0] == 0 && activity.melodyIndex == 1) {
            KeyImageView keyImageView = new KeyImageView(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            // Column width comes from integer division: on a 1080-pixel-wide screen, column 2
            // starts at 154 * 2 = 308.
            layoutParams.leftMargin = activity.screenWidth / 7 * activity.currentKey;
            keyImageView.setKeyPosition(activity.currentKey);
            layoutParams.topMargin = 0;
            keyImageView.setTag(parts);
            // Id 6 tells the listener to file this note under pendingNotes when it lands.
            keyImageView.setId(6);
            keyImageView.setForAccompany(line);
            activity.fallingNotes.add(keyImageView);
            activity.gameLayout.addView(keyImageView, layoutParams);
            keyImageView.startAnimation(animationSet);
        } else if (keys[0] != 0) {
            KeyImageView keyImageView = new KeyImageView(activity);
            // An arrow of 1 gives slArrowBitmap and 0 gives srArrowBitmap; any other value leaves no
            // image and the default id. The first entry gets id 101 or 100, later ones 11 or 12.
            if (arrow == 1) {
                keyImageView.setImageBitmap(activity.slArrowBitmap);
                if (activity.melodyIndex == 1) {
                    keyImageView.setId(101);
                    keyImageView.setForAccompany(line);
                } else keyImageView.setId(11);
            }
            if (arrow == 0) {
                keyImageView.setImageBitmap(activity.srArrowBitmap);
                if (activity.melodyIndex == 1) {
                    keyImageView.setId(100);
                    keyImageView.setForAccompany(line);
                } else keyImageView.setId(12);
            }
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams2.leftMargin = activity.screenWidth / 7 * activity.currentKey;
            keyImageView.setKeyPosition(activity.currentKey);
            layoutParams2.topMargin = 0;
            keyImageView.setTag(parts);
            activity.fallingNotes.add(keyImageView);
            activity.gameLayout.addView(keyImageView, layoutParams2);
            keyImageView.startAnimation(animationSet);
        }
        // The index advances even when no view was made. Example: with arr.length 4, the call at
        // index 3 draws the last entry, stops the timer and rewinds the index to 1.
        activity.melodyIndex++;
        if (activity.melodyIndex == arr.length) {
            activity.slideTask.cancel();
            activity.slideTimer.cancel();
            activity.melodyIndex = 1;
        }
    }
}
