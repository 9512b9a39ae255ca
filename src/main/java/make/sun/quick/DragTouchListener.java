/*
 * Handles touches on the play area for several fingers at once. Each pointer's key is lit and
 * recorded in activity.laneIds. A press over a hittable note and a block marker removes the
 * marker, plays the note's key codes and shows a flash and a rising spark. A horizontal drag over
 * an arrow note and an arrow marker scores the note when the drag direction fits its id. Lifting a
 * finger, or sliding it off the keys, darkens its key unless another slot in laneIds still holds
 * that key. Each spark is handed to removeHandler once its rise ends.
 */
package make.sun.quick;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class DragTouchListener implements View.OnTouchListener {
    final Activity_try activity;
    // start x of each pointer, by pointer id
    float[] downX = new float[32];
    float downY;
    /**
     * This is written on each move just before it is compared with the pointer's start x.
     */
    float moveX;
    float moveY;

    public DragTouchListener(Activity_try activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int numberOfPointers = event.getPointerCount();
        // Every pointer is re-examined on each event; a down or up acts only for its own pointer.
        for (int di = 0; di < numberOfPointers; di++) {
            boolean onKey = false;
            // The result is -1 when the pointer is over no key. It is used both to light keys and
            // to release them on lift.
            int key = activity.findKeyIndexAt(event.getX(di), event.getY(di));
            // A pointer off every key skips the switch unless it is lifted, but still reaches the
            // release check at the end.
            if (key != -1 || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX[event.getPointerId(di)] = event.getX(di);
                        // the first finger is then handled like any further finger going down
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // Only the pointer going down acts; the others rest where they were.
                        if (event.getActionIndex() != di) {
                            break;
                        }
                        // Each pointer keeps its key in the slot of its own index.
                        activity.laneIds[di] = key;
                        // A key already marked pressed by another finger is left as it is.
                        if (!(activity.keyPressed[key] || key == -1)) {
                            activity.keyButtons.get(key).setBackgroundDrawable(activity.bottomKeyAltDrawable);
                            activity.keyPressed[key] = true;
                        }
                        // The start x is stored again here so that a pointer going down later also
                        // has a start position for the slide check in ACTION_MOVE.
                        downX[event.getPointerId(di)] = event.getX(di);
                        // hitNoteAt and findBlockMarkerAt look up a note and a marker at this
                        // pointer's position, and either may come back null.
                        KeyImageView thisNote = activity.hitNoteAt(event.getX(di), event.getY(di));
                        KeyImageView marker = activity.findBlockMarkerAt(event.getX(di), event.getY(di));
                        // A press counts only with both a hittable note and a marker under the
                        // finger. The marker leaves the layout and blockMarkers.
                        if (!(thisNote == null || marker == null)) {
                            // TickHandler schedules notes only while running is true, and every
                            // scored press or slide sets it.
                            activity.running = true;
                            try {
                                // Removal is wrapped so an exception there is only logged and the
                                // press still scores.
                                activity.gameLayout.removeView(marker);
                                activity.blockMarkers.remove(marker);
                            } catch (Exception ee) {
                                ee.printStackTrace();
                            }
                            thisNote.setImageBitmap(activity.dropBitmap2);
                            thisNote.setPressed(1);
                            int id = thisNote.getId();
                            FrameLayout.LayoutParams noteLp = (FrameLayout.LayoutParams) thisNote.getLayoutParams();
                            // Id 6 notes score with no sound and no effect. Ids 3 and 5 play every
                            // key code in their tag. Any other id plays nothing but still flashes
                            // and shows a spark.
                            if (id != 6) {
                                if (id == 3 || id == 5) {
                                    int[] keyCodeList = (int[]) thisNote.getTag();
                                    for (int i = 0; i < keyCodeList.length; i++) {
                                        try {
                                            activity.triggerKeyFull(keyCodeList[i]);
                                        } catch (Exception e) {
                                            // If a code fails to play, the activity returns result
                                            // 2 with that code as the "errors" extra, stops
                                            // mainTimer and finishes. Returning at once means no
                                            // later pointer in this event is handled.
                                            Intent newIntent = activity.getIntent();
                                            newIntent.putExtra("errors", String.valueOf(keyCodeList[i]));
                                            activity.setResult(2, newIntent);
                                            activity.mainTimer.cancel();
                                            activity.finish();
                                            e.printStackTrace();
                                            return true;
                                        }
                                    }
                                }
                                ((AnimationDrawable) activity.midFlashSprite.getBackground()).start();
                                ((AnimationDrawable) activity.lowFlashSprite.getBackground()).start();
                                activity.flashStopHandler.sendEmptyMessageDelayed(0, 300);
                                KeyImageView hit = new KeyImageView(activity);
                                FrameLayout.LayoutParams hitLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                hitLp.gravity = Gravity.LEFT | Gravity.TOP;
                                // The spark starts a quarter lane right of the note's left edge,
                                // on the hit line, e.g. leftMargin 300 with laneWidth 100 gives
                                // 325.
                                hitLp.leftMargin = noteLp.leftMargin + (activity.laneWidth / 4);
                                hitLp.topMargin = activity.hitLineY;
                                activity.gameLayout.addView(hit, hitLp);
                                // direction and flavor are each 0 or 1, so exactly one branch of
                                // each pair runs. offset drifts up to just under half a lane
                                // either way, e.g. -49 to 49 for laneWidth 100.
                                int offset = 0;
                                int direction = activity.random.nextInt(2);
                                int flavor = activity.random.nextInt(2);
                                if (direction == 0) {
                                    offset = activity.random.nextInt(activity.laneWidth / 2);
                                }
                                if (direction == 1) {
                                    offset = -activity.random.nextInt(activity.laneWidth / 2);
                                }
                                if (flavor == 0) {
                                    hit.setImageBitmap(activity.noteBitmap2);
                                }
                                if (flavor == 1) {
                                    hit.setImageBitmap(activity.noteBitmap1);
                                }
                                // Rises one lane width in 500 ms while growing from 30 percent.
                                // The listener then hands the view to removeHandler.
                                Animation riseAnim = new TranslateAnimation(0.0f, offset, 0.0f, -activity.laneWidth);
                                riseAnim.setDuration(500);
                                Animation scaleAnim = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                scaleAnim.setDuration(500);
                                AnimationSet animSet = new AnimationSet(true);
                                animSet.addAnimation(riseAnim);
                                animSet.addAnimation(scaleAnim);
                                animSet.setFillEnabled(true);
                                animSet.setFillAfter(true);
                                animSet.setAnimationListener(new ReleaseAnimationListener(this, hit));
                                hit.startAnimation(animSet);
                                onKey = false;
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP: {
                        // Only the pointer that went up is handled. Later slots shift down one, as
                        // the later pointers' indices do, and slot 4 is cleared, so laneIds needs
                        // at least five entries.
                        if (event.getActionIndex() == di) {
                            // Example: with fingers in slots 0, 1 and 2 and the finger in slot 1
                            // lifting, slot 1 takes slot 2's key, slot 2 takes slot 3's, and so
                            // on, and slot 4 ends as -1.
                            for (int i2 = di; i2 < 5; i2++) {
                                if (i2 != 4) {
                                    if (activity.laneIds[i2 + 1] >= 0) {
                                        activity.laneIds[i2] = activity.laneIds[i2 + 1];
                                    } else {
                                        activity.laneIds[i2] = -1;
                                    }
                                } else {
                                    activity.laneIds[i2] = -1;
                                }
                            }
                            // the key is only released when no other finger still holds it
                            boolean stillHeld = false;
                            for (int i2 = 0; i2 < activity.laneIds.length; i2++) {
                                if (activity.laneIds[i2] == key) {
                                    stillHeld = true;
                                    break;
                                }
                            }
                            // key is the key under the lifted pointer, not the one its slot held.
                            // A finger lifted away from every key therefore darkens nothing here.
                            if (!stillHeld && key != -1) {
                                activity.keyButtons.get(key).setBackgroundDrawable(activity.bottomKeyDrawable);
                                activity.keyPressed[key] = false;
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // The search checks the held key's neighbours from heldKey + 1 down to
                        // heldKey - 1, e.g. held key 3 checks 4, 3 and 2. A slot holding -1
                        // reaches only key 0, which sets onKey but switches nothing.
                        int heldKey = activity.laneIds[di];
                        int keyIndex = heldKey + 1;
                        while (keyIndex >= heldKey - 1) {
                            if (keyIndex >= 0 && keyIndex < activity.keyButtons.size() && activity.isInKeyArea(event.getX(di), event.getY(di), activity.keyButtons.get(keyIndex))) {
                                onKey = true;
                                // Moving onto a neighbour lights it and points the slot at it,
                                // then darkens the old key.
                                if (!(keyIndex == heldKey || heldKey == -1)) {
                                    activity.laneIds[di] = -1;
                                    activity.keyButtons.get(keyIndex).setBackgroundDrawable(activity.bottomKeyAltDrawable);
                                    activity.keyPressed[keyIndex] = true;
                                    activity.laneIds[di] = keyIndex;
                                    if (heldKey != -1) {
                                        activity.keyButtons.get(heldKey).setBackgroundDrawable(activity.bottomKeyDrawable);
                                        activity.keyPressed[heldKey] = false;
                                    }
                                }
                            }
                            keyIndex--;
                        }
                        // The gap between moveX and the pointer's downX gives the drag direction.
                        // More than 8 pixels counts as a slide.
                        moveX = (int) event.getX(di);
                        // The local downX hides the field and holds this pointer's start x. moveX
                        // has already been cut to a whole pixel.
                        float downX = this.downX[event.getPointerId(di)];
                        KeyImageView hitNote = activity.hitArrowAt(event.getX(di), event.getY(di));
                        KeyImageView marker = activity.findArrowMarkerAt(event.getX(di), event.getY(di));
                        // The effect plays whenever the note and a marker are under the finger. A
                        // note is only processed when the drag direction matches its id.
                        if (hitNote != null && marker != null) {
                            FrameLayout.LayoutParams noteLp = (FrameLayout.LayoutParams) hitNote.getLayoutParams();
                            int noteId = hitNote.getId();
                            hitNote.setPressed(1);
                            KeyImageView hit2 = new KeyImageView(activity);
                            FrameLayout.LayoutParams hitLp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            hitLp2.gravity = Gravity.LEFT | Gravity.TOP;
                            // The placement, drift and bitmap choice are the same as for the press
                            // spark.
                            hitLp2.leftMargin = noteLp.leftMargin + (activity.laneWidth / 4);
                            hitLp2.topMargin = activity.hitLineY;
                            activity.gameLayout.addView(hit2, hitLp2);
                            int offset2 = 0;
                            int direction2 = activity.random.nextInt(2);
                            int flavor2 = activity.random.nextInt(2);
                            if (direction2 == 0) {
                                offset2 = activity.random.nextInt(activity.laneWidth / 2);
                            }
                            if (direction2 == 1) {
                                offset2 = -activity.random.nextInt(activity.laneWidth / 2);
                            }
                            if (flavor2 == 0) {
                                hit2.setImageBitmap(activity.noteBitmap2);
                            }
                            if (flavor2 == 1) {
                                hit2.setImageBitmap(activity.noteBitmap1);
                            }
                            Animation riseAnim2 = new TranslateAnimation(0.0f, offset2, 0.0f, -activity.laneWidth);
                            riseAnim2.setDuration(500);
                            Animation scaleAnim2 = new ScaleAnimation(0.3f, 1.0f, 0.3f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnim2.setDuration(500);
                            AnimationSet animSet2 = new AnimationSet(true);
                            animSet2.addAnimation(riseAnim2);
                            animSet2.addAnimation(scaleAnim2);
                            animSet2.setFillEnabled(true);
                            animSet2.setFillAfter(true);
                            animSet2.setAnimationListener(new SlideAnimationListener(this, hit2));
                            hit2.startAnimation(animSet2);
                            // A leftward drag of more than 8 pixels is needed, e.g. down at 200
                            // and now at 190 gives 10. Id 1 then goes to scheduleHoldNote, and ids
                            // 101 and 11 go to processNoteTags, each with 1 as the first argument.
                            if ((downX - moveX) > 8.0d && noteId == 1) {
                                activity.scheduleHoldNote(1, hitNote, true);
                                activity.running = true;
                                try {
                                    activity.gameLayout.removeView(marker);
                                    activity.arrowMarkers.remove(marker);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                            // The single | evaluates both comparisons, and the result matches ||.
                            if ((downX - moveX) > 8.0d && (noteId == 101 | noteId == 11)) {
                                activity.processNoteTags(1, hitNote, true);
                                activity.running = true;
                                try {
                                    activity.gameLayout.removeView(marker);
                                    activity.arrowMarkers.remove(marker);
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                }
                            }
                            // A rightward drag of more than 8 pixels sends id 0 to
                            // scheduleHoldNote, and ids 100 and 12 to processNoteTags, each with 0
                            // as the first argument. Every matched branch removes the marker from
                            // the layout and from arrowMarkers.
                            if ((moveX - downX) > 8.0d && noteId == 0) {
                                activity.scheduleHoldNote(0, hitNote, true);
                                activity.running = true;
                                try {
                                    activity.gameLayout.removeView(marker);
                                    activity.arrowMarkers.remove(marker);
                                } catch (Exception e4) {
                                    e4.printStackTrace();
                                }
                            }
                            if ((moveX - downX) > 8.0d && (noteId == 100 | noteId == 12)) {
                                activity.processNoteTags(0, hitNote, true);
                                activity.running = true;
                                try {
                                    activity.gameLayout.removeView(marker);
                                    activity.arrowMarkers.remove(marker);
                                } catch (Exception e5) {
                                    e5.printStackTrace();
                                }
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
            // a finger that moved off every key releases the key it held, unless another finger
            // still holds it
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !onKey && activity.laneIds[di] != -1) {
                boolean stillHeld = false;
                for (int i2 = 0; i2 < activity.laneIds.length; i2++) {
                    // Only other slots are counted, since this pointer's own slot would always
                    // match.
                    stillHeld |= i2 != di && activity.laneIds[i2] == activity.laneIds[di];
                }
                if (!stillHeld) {
                    activity.keyButtons.get(activity.laneIds[di]).setBackgroundDrawable(activity.bottomKeyDrawable);
                    activity.keyPressed[activity.laneIds[di]] = false;
                }
                // The pointer is still down, so only its own slot empties and the others stay.
                activity.laneIds[di] = -1;
            }
        }
        // Returning true in every case keeps the rest of each gesture coming to this listener.
        return true;
    }
}
