/*
 * Drives the game's multi-touch input while activity.playing is set. Each pointer index owns one
 * slot of activity.keyStates, naming the bottom key it holds, or -1 for none. keyUsed and the key
 * backgrounds mirror which keys are held. A down on a scoring key spawns a rising note sprite,
 * plays that key's sounds for ids 3 and 5, flashes the side views and checks for the song's end. A
 * move over a sliding key spawns a sprite and calls scheduleTagAnimation or applyTag, with 1 for
 * leftward and 0 for rightward travel since the pointer's down; moves also hand the held key to a
 * neighbour or release it. A lift shifts the later slots down to follow the renumbered pointers.
 */
package make.sun.quick;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class GameTouchListener implements View.OnTouchListener {

    float downY, moveX, moveY;
    // where each pointer went down, by pointer id (0 to 31)
    float[] downX = new float[32];
    /**
     * The activity whose fields this listener reads and writes. DownAnimationListener and
     * MoveAnimationListener also reach its spriteRemoveHandler through this field.
     */
    final Shutdown activity;

    public GameTouchListener(Shutdown activity) {
        this.activity = activity;
    }

    /**
     * Returns true on every path, so the view keeps getting each gesture's later events. While not
     * playing, touches are swallowed with no effect. Every pointer in the event is visited, not
     * just the one that changed.
     */
    public boolean onTouch(View v, MotionEvent event) {
        if (!activity.playing) {
            return true;
        }
        int pointCount = event.getPointerCount();
        for (int i = 0; i < pointCount; i++) {
            // A pointer on no key (-1) skips the switch unless it is lifted. Only the release check
            // after it still runs for moves.
            int key = activity.findKeyIndex(event.getX(i), event.getY(i));
            // foundKey is reset for each pointer, and only the MOVE case sets it. A move that
            // leaves it false falls through to the release after the switch. For example, jumping
            // from key 2 straight to key 5 in one event releases key 2 without taking key 5.
            boolean foundKey = false;
            // ACTION_UP needs key != -1 to enter, so lifting the last pointer over no key skips
            // the slot shift and the clearing below.
            if (key != -1 || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP: {
                        if (event.getActionIndex() == i) {
                            // shift the keys held by the following pointers down one slot, as their
                            // indices shift
                            for (int j = i; j < 5; j++) {
                                // The loop assumes keyStates has at least five slots, and it
                                // always empties slot 4. Example: keyStates {2, 4, 1, -1, -1} with
                                // pointer 0 lifted becomes {4, 1, -1, -1, -1}.
                                if (j != 4) {
                                    if (activity.keyStates[j + 1] >= 0) {
                                        activity.keyStates[j] = activity.keyStates[j + 1];
                                    } else {
                                        activity.keyStates[j] = -1;
                                    }
                                } else {
                                    activity.keyStates[j] = -1;
                                }
                            }
                            // key is the key under the lifted pointer, not the one its slot held.
                            // It is released only if no remaining slot holds it, so with two
                            // fingers on key 3 the key stays lit until the second one lifts.
                            boolean flag = false;
                            for (int j = 0; j < activity.keyStates.length; j++) {
                                if (activity.keyStates[j] == key) {
                                    flag = true;
                                    break;
                                }
                            }
                            if (!flag && key != -1) {
                                activity.bottomKeys.get(key)
                                        .setBackgroundDrawable(activity.bottomKeyDrawable);
                                activity.keyUsed[key] = false;
                            }
                        }
                        break;
                    }

                    case MotionEvent.ACTION_MOVE: {
                            // Runs for each moving pointer on every move event, so a drag across a
                            // sliding key spawns one sprite per event.
                            KeyImageView slidingKey = activity.findSlidingKey(
                                    event.getX(i), event.getY(i));
                            if (slidingKey != null) {
                                Log.d("abc", "=======");
                                int id = slidingKey.getId();
                                FrameLayout.LayoutParams keyParams = (FrameLayout.LayoutParams) slidingKey
                                        .getLayoutParams();
                                int y = keyParams.topMargin;
                                KeyImageView sprite = new KeyImageView(
                                        activity);
                                FrameLayout.LayoutParams spriteParams = new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.WRAP_CONTENT,
                                        FrameLayout.LayoutParams.WRAP_CONTENT);
                                spriteParams.gravity = Gravity.LEFT | Gravity.TOP;
                                // The sprite starts a quarter key in from the key's left edge, on
                                // lineY. With keyWidth 120 and a key at leftMargin 240, the sprite
                                // sits at 270.
                                spriteParams.leftMargin = keyParams.leftMargin
                                        + activity.keyWidth / 4;
                                spriteParams.topMargin = activity.lineY;
                                activity.gameLayout.addView(sprite,
                                        spriteParams);
                                activity.noteSprites.add(sprite);
                                int drift = 0;
                                int side = activity.random.nextInt(2);
                                int spriteImage = activity.random.nextInt(2);
                                // nextInt needs keyWidth / 2 to be at least 1, so a keyWidth below
                                // 2 throws. With keyWidth 120, drift is 0 to 59 pixels right for
                                // side 0, or 0 to 59 left for side 1.
                                if (side == 0)
                                    drift = activity.random
                                            .nextInt(activity.keyWidth / 2);
                                if (side == 1) {
                                    drift = -activity.random
                                            .nextInt(activity.keyWidth / 2);
                                    // spriteImage below sets the bitmap again, replacing this one.
                                    sprite.setImageBitmap(activity.noteBitmap2);
                                }
                                if (spriteImage == 0) {
                                    sprite.setImageBitmap(activity.noteBitmap2);
                                }
                                if (spriteImage == 1) {
                                    sprite.setImageBitmap(activity.noteBitmap1);
                                }
                                // The sprite drifts sideways by drift and rises one keyWidth over
                                // 500 ms, growing from 30% to full size about its centre.
                                TranslateAnimation ta = new TranslateAnimation(0, drift,
                                        0, -activity.keyWidth);
                                ta.setDuration(500);
                                ScaleAnimation sa = new ScaleAnimation(0.3f, 1.0f,
                                        0.3f, 1.0f, Animation.RELATIVE_TO_SELF,
                                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                sa.setDuration(500);
                                // true shares one interpolator across both animations. Fill-after
                                // holds the sprite at its end pose once the 500 ms are over.
                                AnimationSet am = new AnimationSet(true);
                                am.addAnimation(ta);
                                am.addAnimation(sa);
                                am.setFillEnabled(true);
                                am.setFillAfter(true);
                                am.setAnimationListener(new MoveAnimationListener(this, sprite));
                                sprite.startAnimation(am);
                                // downX is read by pointer id, which stays fixed while indices
                                // shift. Only a down that reaches the DOWN case records it. A
                                // pointer that went down over no key therefore reads the value
                                // from an earlier touch with the same id, or 0.
                                float downX = this.downX[event.getPointerId(i)];
                                Log.d("abc", "ssssss= "
                                        + String.valueOf(moveX - downX));
                                Log.d("abc", "x_tmp1==" + downX);
                                Log.d("abc", "x_tmp2==" + moveX);
                                Log.d("abc", "id====" + id);
                                // moveX is updated after the logs, so they show the previous
                                // value. Direction is measured from this pointer's own downX.
                                moveX = event.getX(i);
                                // Travel is the current x minus this pointer's down x. For
                                // example, down at 300 and now at 250 gives -50, a leftward move
                                // that calls tag action 1; +50 calls action 0, and exactly 0 calls
                                // neither. Ids 1 and 0 use scheduleTagAnimation. Ids 101 and 11
                                // (left arrows from TileDropHandler) and 100 and 12 (right arrows)
                                // use applyTag.
                                if ((moveX - downX) < 0 & id == 1) {
                                    Log.d("abc", "111111");
                                    activity.scheduleTagAnimation(
                                            1,
                                            slidingKey, true);
                                }
                                if ((moveX - downX) < 0) {
                                    if (id == 101 | id == 11) {
                                        Log.d("abc", "22222");
                                        activity.applyTag(
                                                1, slidingKey, true);
                                    }
                                }
                                if ((moveX - downX) > 0 & id == 0) {
                                    Log.d("abc", "33333");
                                    activity.scheduleTagAnimation(
                                            0, slidingKey, true);
                                }
                                if ((moveX - downX) > 0) {
                                    if (id == 100 | id == 12) {
                                        Log.d("abc", "44444");
                                        activity.applyTag(
                                                0, slidingKey, true);
                                    }
                                }
                            }
                            // The held key and its two neighbours are tested, from keyToCheck + 1
                            // down to keyToCheck - 1, skipping indices outside bottomKeys. With an
                            // empty slot (-1), only key 0 is tested, and finding it sets foundKey
                            // but takes nothing.
                            int keyToCheck = activity.keyStates[i];
                            for (int j = keyToCheck + 1; j >= keyToCheck - 1; j--) {
                                if (j >= 0 && j < activity.bottomKeys.size()
                                        && activity.isTouchingKey(
                                        event.getX(i),
                                        event.getY(i),
                                        activity.bottomKeys
                                                .get(j))) {
                                    foundKey = true;
                                    // Moving onto a neighbour hands the highlight over. For
                                    // example, a slot holding 3 with the pointer now on 4 lights
                                    // key 4, stores 4 in the slot and restores key 3. Later
                                    // iterations still compare against the old keyToCheck.
                                    if (j != keyToCheck
                                            && keyToCheck != -1) {
                                        activity.keyStates[i] = -1;
                                        activity.bottomKeys.get(j)
                                                .setBackgroundDrawable(activity.bottomKeyBgDrawable);
                                        activity.keyUsed[j] = true;
                                        activity.keyStates[i] = j;
                                        if (keyToCheck != -1) {
                                            activity.bottomKeys.get(keyToCheck)
                                                    .setBackgroundDrawable(activity.bottomKeyDrawable);
                                            activity.keyUsed[keyToCheck] = false;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_POINTER_DOWN:
                {
                    // Only the pointer going down acts; the others rest where they were.
                    if (event.getActionIndex() != i)
                        break;
                    // Stored by pointer id rather than by index, so the MOVE case still finds it
                    // after other pointers lift.
                    downX[event.getPointerId(i)] = event.getX(i);
                    FrameLayout.LayoutParams keyParams = null;
                    // Reached only when the pointer also lies on a bottom key, because a down with
                    // key -1 never enters the switch. The scoring key and the bottom key are found
                    // separately.
                    KeyImageView touchedKey = activity.findScoringKey(event.getX(i), event.getY(i));
                    if (touchedKey != null) {
                        touchedKey.setPressed(1);
                        int id = touchedKey.getId();
                        keyParams = (FrameLayout.LayoutParams) touchedKey.getLayoutParams();
                        KeyImageView sprite = new KeyImageView(activity);
                        FrameLayout.LayoutParams spriteParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        spriteParams.gravity = Gravity.LEFT | Gravity.TOP;
                        spriteParams.leftMargin = keyParams.leftMargin + activity.keyWidth / 4;
                        spriteParams.topMargin = activity.lineY;
                        activity.gameLayout.addView(sprite, spriteParams);
                        activity.noteSprites.add(sprite);
                        int drift = 0;
                        int side = activity.random.nextInt(2);
                        int spriteImage = activity.random.nextInt(2);
                        if (side == 0)
                            drift = activity.random.nextInt(activity.keyWidth / 2);
                        if (side == 1) {
                            drift = -activity.random.nextInt(activity.keyWidth / 2);
                            sprite.setImageBitmap(activity.noteBitmap2);
                        }
                        if (spriteImage == 0) {
                            sprite.setImageBitmap(activity.noteBitmap2);
                        }
                        if (spriteImage == 1) {
                            sprite.setImageBitmap(activity.noteBitmap1);
                        }
                        TranslateAnimation ta = new TranslateAnimation(0, drift,
                                0, -activity.keyWidth);
                        ta.setDuration(500);
                        ScaleAnimation sa = new ScaleAnimation(0.3f, 1.0f, 0.3f,
                                1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        sa.setDuration(500);
                        AnimationSet am = new AnimationSet(true);
                        am.addAnimation(ta);
                        am.addAnimation(sa);
                        am.setFillEnabled(true);
                        am.setFillAfter(true);
                        am.setAnimationListener(new DownAnimationListener(this, sprite));
                        sprite.startAnimation(am);
                        // Id 6 keys get the sprite only, with no sound, flash or flashStopHandler
                        // message.
                        if (id != 6) {
                            if (id == 3 || id == 5) {
                                // For ids 3 and 5, the tag must be an int[] of sound codes, and
                                // each one is played.
                                int[] tag = (int[]) touchedKey.getTag();
                                for (int k = 0; k < tag.length; k++) {
                                    try {
                                        activity.triggerEffectFull(tag[k]);
                                    } catch (Exception e) {
                                        // If a sound fails, the activity ends with result code 2
                                        // and the failing track number in "errors", and the touch
                                        // goes no further.
                                        Intent intent = activity.getIntent();
                                        intent.putExtra("errors", String.valueOf(tag[k]));
                                        activity.setResult(2, intent);
                                        activity.mainTimer.cancel();
                                        activity.finish();
                                        e.printStackTrace();
                                        return true;
                                    }
                                }
                            }
                            ((AnimationDrawable) activity.leftFlashView.getBackground())
                                .start();
                            ((AnimationDrawable) activity.rightFlashView.getBackground())
                                    .start();
                            // The casts above require both flash views' backgrounds to be
                            // AnimationDrawables. 300 ms after starting them, an empty message
                            // with what 0 goes to flashStopHandler.
                            activity.flashStopHandler.sendEmptyMessageDelayed(0, 300);
                        }
                        // Runs after every scoring-key down, id 6 included, once all of the key's
                        // sounds have played without failing.
                        activity.checkSongEnd();
                    }

                        // Each pointer keeps its key in the slot of its own index.
                        activity.keyStates[i] = key;
                        // key is never -1 here, since a down over no key skips the switch. keyUsed
                        // stops a key already held by another pointer from being repainted.
                        if (!activity.keyUsed[key] && key != -1) {
                            activity.bottomKeys.get(key)
                                    .setBackgroundDrawable(activity.bottomKeyBgDrawable);
                            activity.keyUsed[key] = true;
                        }
                    }
                    break;
                }
            }
            // a moving pointer that left its key releases it
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                    && !foundKey) {
                // Releases the key: clears the highlight and empties this pointer's slot. The
                // pointer is still down, so the other slots stay.
                if (activity.keyStates[i] != -1) {
                    activity.bottomKeys.get(activity.keyStates[i])
                            .setBackgroundDrawable(activity.bottomKeyDrawable);
                    activity.keyUsed[activity.keyStates[i]] = false;
                    activity.keyStates[i] = -1;
                }
            }
        }
        return true;
    }
}
