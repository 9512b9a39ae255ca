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
import android.widget.FrameLayout.LayoutParams;

/**
 * Spawns side notes with combined fall+scale animations.
 */
class NoteSpawnHandler extends Handler {
    final AutoSoundDrop drop;

    NoteSpawnHandler(final AutoSoundDrop ad) {
        super();
        drop = ad;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);

        // Falls from the top until the note's bottom edge meets hitLineY.
        Animation fallAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f,
                drop.hitLineY - drop.dropDistance);
        fallAnimation.setDuration(drop.dropDuration);

        // Scales from 10% to full size around the centre over the same duration, so the note grows
        // as it falls.
        Animation drop_anim = new ScaleAnimation(0.1f, 1.0f, 0.1f,
                1.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        drop_anim.setDuration(drop.dropDuration);
        AnimationSet anim_set = new AnimationSet(true);
        anim_set.setInterpolator(new LinearInterpolator());
        // The final transform is kept until the end listener clears the animation and moves the
        // layout to match.
        anim_set.setFillAfter(true);
        anim_set.setFillEnabled(true);
        anim_set.addAnimation(fallAnimation);
        anim_set.addAnimation(drop_anim);
        // Each note gets its own listener, but the listener acts on sideNotes.get(0). This relies
        // on notes ending in spawn order.
        anim_set.setAnimationListener(new NoteAnimationEndListener(this));

        Bundle extractedBundle = msg.getData();
        String[] playTable = extractedBundle.getStringArray("quick_array");
        int inct_time = extractedBundle.getInt("melodic_counter");
        int outco_me = extractedBundle.getInt("slsr_oration");

        // The step comes from drop.tokenIndex, not from the message. Only the table and
        // melodicIndex come from the bundle.
        String melody_pick = playTable[drop.tokenIndex];
        String[] melody_array_one = melody_pick.split("-");
        int[] melode_array_two = new int[melody_array_one.length];

        for (int s = 0; s < melody_array_one.length; s++) {
            // Every part must be an integer. A NumberFormatException is not caught here.
            melode_array_two[s] = Integer.valueOf(melody_array_one[s]);
        }

        // Values above 6 wrap onto 7 columns, e.g. 9 -> 2. Values 0 to 6 are used as they are.
        if (melode_array_two[0] > 6) {
            drop.keyPosition = melode_array_two[0] % 7;
        } else {
            drop.keyPosition = melode_array_two[0];
        }

        // A rest makes a note only at step 1 (id 6). Other zero steps draw nothing but still
        // advance tokenIndex.
        if (melode_array_two[0] == 0 && drop.tokenIndex == 1) {
            KeyImageView imState = new KeyImageView(drop);
            LayoutParams lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            // Column width is screenWidth / 7 in integer division. For example 720 / 7 = 102, so
            // key 3 gets margin 306.
            lp.leftMargin = (drop.screenWidth / 7) * drop.keyPosition;
            imState.setKey_postion(drop.keyPosition);
            lp.topMargin = 0;

            imState.setTag(melody_array_one);
            imState.setId(6);
            imState.setFor_accompany(inct_time);
            drop.sideNotes.add(imState);
            drop.rootLayout.addView(imState, lp);
            imState.startAnimation(anim_set);
        } else if (melode_array_two[0] != 0) {
            KeyImageView imState = new KeyImageView(drop);

            // Orientation 1 picks a random left arrow, 0 a right arrow. Any other value leaves the
            // note with no image and no id set.
            if (outco_me == 1) {
                imState.setImageBitmap(drop.leftArrowBitmaps.get(drop.random.nextInt(4)));
                // At step 1 the ids are 101/100 and the note keeps melodicIndex. Later steps use
                // 11/12.
                if (drop.tokenIndex == 1) {
                    imState.setId(101);
                    imState.setFor_accompany(inct_time);
                } else {
                    imState.setId(11);
                }
            }

            if (outco_me == 0) {
                imState.setImageBitmap(drop.rightArrowBitmaps.get(drop.random.nextInt(4)));
                if (drop.tokenIndex == 1) {
                    imState.setId(100);
                    imState.setFor_accompany(inct_time);
                } else {
                    imState.setId(12);
                }
            }

            LayoutParams lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.leftMargin = (drop.screenWidth / 7) * drop.keyPosition;
            imState.setKey_postion(drop.keyPosition);
            lp.topMargin = 0;

            imState.setTag(melody_array_one);
            drop.sideNotes.add(imState);
            drop.rootLayout.addView(imState, lp);
            imState.startAnimation(anim_set);
        }

        drop.tokenIndex++;
        // After the last step the slide task and timer are cancelled, and the step restarts at 1.
        if (drop.tokenIndex == playTable.length) {
            drop.slideTask.cancel();
            drop.slideTimer.cancel();
            drop.tokenIndex = 1;
        }
    }
}
