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
 * Spawns dropping notes with combined fall+scale animations.
 */
class NoteSpawnHandler extends Handler {
    final AutoSoundDrop drop;

    NoteSpawnHandler(final AutoSoundDrop drop) {
        super();
        this.drop = drop;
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
        Animation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f,
                1.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(drop.dropDuration);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new LinearInterpolator());
        // The final transform is kept until the end listener clears the animation and moves the
        // layout to match.
        animationSet.setFillAfter(true);
        animationSet.setFillEnabled(true);
        animationSet.addAnimation(fallAnimation);
        animationSet.addAnimation(scaleAnimation);
        // Each note gets its own listener, but the listener acts on droppingNotes.get(0). This relies
        // on notes ending in spawn order.
        animationSet.setAnimationListener(new NoteAnimationEndListener(this));

        Bundle extractedBundle = msg.getData();
        String[] tokens = extractedBundle.getStringArray("quick_array");
        int melodicCounter = extractedBundle.getInt("melodic_counter");
        int orientation = extractedBundle.getInt("slsr_oration");

        // The step comes from drop.tokenIndex, not from the message. Only the tokens and
        // melodicCounter come from the bundle.
        String token = tokens[drop.tokenIndex];
        String[] parts = token.split("-");
        int[] keyIds = new int[parts.length];

        for (int s = 0; s < parts.length; s++) {
            // Every part must be an integer. A NumberFormatException is not caught here.
            keyIds[s] = Integer.valueOf(parts[s]);
        }

        // Values above 6 wrap onto 7 columns, e.g. 9 -> 2. Values 0 to 6 are used as they are.
        if (keyIds[0] > 6) {
            drop.keyPosition = keyIds[0] % 7;
        } else {
            drop.keyPosition = keyIds[0];
        }

        // A rest makes a note only at step 1 (id 6). Other zero steps draw nothing but still
        // advance tokenIndex.
        if (keyIds[0] == 0 && drop.tokenIndex == 1) {
            KeyImageView note = new KeyImageView(drop);
            LayoutParams lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            // Column width is screenWidth / 7 in integer division. For example 720 / 7 = 102, so
            // key 3 gets margin 306.
            lp.leftMargin = (drop.screenWidth / 7) * drop.keyPosition;
            note.setKeyPosition(drop.keyPosition);
            lp.topMargin = 0;

            note.setTag(parts);
            note.setId(6);
            note.setForAccompany(melodicCounter);
            drop.droppingNotes.add(note);
            drop.rootLayout.addView(note, lp);
            note.startAnimation(animationSet);
        } else if (keyIds[0] != 0) {
            KeyImageView note = new KeyImageView(drop);

            // Orientation 1 picks a random left arrow, 0 a right arrow. Any other value leaves the
            // note with no image and no id set.
            if (orientation == 1) {
                note.setImageBitmap(drop.leftArrowBitmaps.get(drop.random.nextInt(4)));
                // At step 1 the ids are 101/100 and the note keeps melodicCounter. Later steps use
                // 11/12.
                if (drop.tokenIndex == 1) {
                    note.setId(101);
                    note.setForAccompany(melodicCounter);
                } else {
                    note.setId(11);
                }
            }

            if (orientation == 0) {
                note.setImageBitmap(drop.rightArrowBitmaps.get(drop.random.nextInt(4)));
                if (drop.tokenIndex == 1) {
                    note.setId(100);
                    note.setForAccompany(melodicCounter);
                } else {
                    note.setId(12);
                }
            }

            LayoutParams lp = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.leftMargin = (drop.screenWidth / 7) * drop.keyPosition;
            note.setKeyPosition(drop.keyPosition);
            lp.topMargin = 0;

            note.setTag(parts);
            drop.droppingNotes.add(note);
            drop.rootLayout.addView(note, lp);
            note.startAnimation(animationSet);
        }

        drop.tokenIndex++;
        // After the last step the slide task and timer are cancelled, and the step restarts at 1.
        if (drop.tokenIndex == tokens.length) {
            drop.slideTask.cancel();
            drop.slideTimer.cancel();
            drop.tokenIndex = 1;
        }
    }
}
