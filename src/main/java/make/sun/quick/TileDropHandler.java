package make.sun.quick;

import android.graphics.Bitmap;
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

        // The key falls to lineY - slideOffset. TileDropListener later sets topMargin to the same
        // value, so the key stays where the animation left it.
        TranslateAnimation ta = new TranslateAnimation(0, 0, 0, activity.lineY - activity.slideOffset);
        ta.setDuration(activity.animTime);
        // The key grows from 10% to full size around its own centre while it falls.
        ScaleAnimation sa = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(activity.animTime);
        AnimationSet am = new AnimationSet(true);
        am.setInterpolator(new LinearInterpolator());
        am.setFillAfter(true);
        am.setFillEnabled(true);
        am.addAnimation(ta);
        am.addAnimation(sa);
        am.setAnimationListener(new TileDropListener(this));
        Bundle bld = msg.getData();
        String[] array = bld.getStringArray("quick_array");
        int counter = bld.getInt("melodic_counter");
        int is_LR = bld.getInt("slsr_oration");
        // After the last token the index restarts at 1, so index 0 is never read on later rounds.
        String yin = array[activity.lineValueIndex];
        // A token is dash-separated integers, e.g. "9-3" gives in = {9, 3}. A non-numeric part
        // throws NumberFormatException.
        String[] split = yin.split("-");
        int[] in = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            in[i] = Integer.valueOf(split[i]).intValue();
        }
        // Folds values of 7 and up into seven columns, e.g. 9 becomes key 2.
        if (in[0] > 6) {
            activity.currentKey = in[0] % 7;
        } else {
            activity.currentKey = in[0];
        }
        FrameLayout.LayoutParams kk = null;
        // A 0 token makes a key only at index 1. Other 0 tokens add nothing but still advance the
        // index.
        if (in[0] == 0 && activity.lineValueIndex == 1) {
            KeyImageView kkk = new KeyImageView(activity);
            kk = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            kk.gravity = Gravity.LEFT | Gravity.TOP;
            // Integer division comes first, e.g. a screenWidth of 720 gives 720/7 = 102, so key 2
            // sits at 204.
            kk.leftMargin = activity.screenWidth/7*activity.currentKey;
            kkk.setKey_postion(activity.currentKey);
            kk.topMargin = 0;
            kkk.setTag(split);
            kkk.setId(6);
            kkk.setFor_accompany(counter);
            activity.activeKeys.add(kkk);
            activity.gameLayout.addView(kkk, kk);

            kkk.startAnimation(am);
        } else if (in[0] != 0) {
            KeyImageView kkk = new KeyImageView(activity);
            // A missing "slsr_oration" reads as 0 and gives a right arrow. Any value other than 0
            // or 1 gives no image and keeps the default id.
            if(is_LR ==1) {
                kkk.setImageBitmap((Bitmap) activity.leftArrows.get(activity.random.nextInt(4)));
                if(activity.lineValueIndex== 1) {
                    kkk.setId(101);
                    kkk.setFor_accompany(counter);
                }
                else {
                    kkk.setId(11);
                }
            }
            if (is_LR == 0) {
                kkk.setImageBitmap((Bitmap) activity.rightArrows.get(activity.random.nextInt(4)));
                if (activity.lineValueIndex == 1) {
                    kkk.setId(100);
                    kkk.setFor_accompany(counter);
                } else {
                    kkk.setId(12);
                }
            }
            kk = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            kk.gravity = Gravity.LEFT | Gravity.TOP;
            kk.leftMargin = activity.screenWidth/7*activity.currentKey;
            kkk.setKey_postion(activity.currentKey);
            kk.topMargin = 0;
            kkk.setTag(split);
            activity.activeKeys.add(kkk);
            activity.gameLayout.addView(kkk, kk);

            kkk.startAnimation(am);
        }
        activity.lineValueIndex = activity.lineValueIndex + 1;
        // After the last token the effect timer stops and the index returns to 1.
        if (activity.lineValueIndex == array.length) {
            activity.effectTask.cancel();
            activity.effectTimer.cancel();
            activity.lineValueIndex = 1;
        }
    }
}
