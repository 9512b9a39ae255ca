/*
 * Advances the three lists that DropSlideEndListener fills, zeroNotes, keyNotes and slippingNotes,
 * on each message, and decides each note's fate by comparing its topMargin with hitLineY. Id-6
 * notes in zeroNotes play their accompaniment and are removed on the tick they reach the line.
 * Notes in the other two lists spawn a rising burst view and trigger sounds by id when they reach
 * the line, then are removed on the following tick. Every removal from a list is followed by
 * checkSongEnd, and burst views leave rootLayout later through the end listeners and
 * removeViewHandler.
 */
package make.sun.quick;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Each tick moves every falling note down one pixel and handles the notes that reach or pass
 * hitLineY; it does nothing while running is false.
 */
class MoveTickHandler extends Handler
{
    final AutoSoundDrop drop;

    MoveTickHandler(AutoSoundDrop drop)
    {
        this.drop = drop;

    }

    public void handleMessage(final Message message)
    {
        super.handleMessage(message);
        Animation translateAnimation;
        Animation scaleAnimation;
        if (drop.running)
        {
            // moveTickCount grows only on ticks taken while running, so paused time is not
            // counted.
            drop.moveTickCount += 1;
            // Each loop walks its list backwards from the end, so removing index j-1 does not
            // shift the items still to visit.
            for (int j = this.drop.zeroNotes.size(); j > 0; j--)
            {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.drop.zeroNotes.get(j - 1).getLayoutParams();
                layoutParams.topMargin += 1;
                // This is an exact equality test, and margins grow by one, so a note triggers only
                // on the single tick its margin equals hitLineY.
                if ((layoutParams.topMargin == this.drop.hitLineY) && (this.drop.zeroNotes.get(j - 1).getId() == 6))
                {
                    // getForAccompany gives the value that playBackMelody plays when the note is
                    // hit.
                    int accompany = this.drop.zeroNotes.get(j - 1).getForAccompany();
                    this.drop.playBackMelody(accompany);
                    // The view leaves rootLayout before it leaves zeroNotes, and checkSongEnd is
                    // called right after the list shrinks.
                    this.drop.rootLayout.removeView(this.drop.zeroNotes.get(j - 1));
                    this.drop.zeroNotes.get(j - 1).destroyDrawingCache();
                    this.drop.zeroNotes.remove(this.drop.zeroNotes.get(j - 1));
                    this.drop.checkSongEnd();
                }
            }
            // DropSlideEndListener adds notes with id 3 or 5 to this list.
            for (int keyNumber = this.drop.keyNotes.size(); keyNumber > 0; keyNumber--)
            {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.drop.keyNotes.get(keyNumber - 1).getLayoutParams();
                layoutParams.topMargin += 1;

                // when the note reaches the bottom line, show a small burst image rising from it
                if (layoutParams.topMargin == this.drop.hitLineY) {
                    // The burst view is created here and added straight to rootLayout; it is in
                    // none of the note lists and is removed only through its animation listener.
                    KeyImageView burstView = new KeyImageView(this.drop);
                    FrameLayout.LayoutParams burstParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    burstParams.gravity = Gravity.LEFT | Gravity.TOP;
                    // The burst starts a quarter key width right of the note; for example,
                    // laneWidth 120 gives 30 px.
                    burstParams.leftMargin = layoutParams.leftMargin + this.drop.laneWidth / 4;
                    burstParams.topMargin = this.drop.hitLineY;
                    this.drop.rootLayout.addView(burstView, burstParams);
                    // These are two independent coin flips: direction picks the drift side, and
                    // bitmapChoice picks one of the two burst bitmaps.
                    int direction = this.drop.random.nextInt(2);
                    int bitmapChoice = this.drop.random.nextInt(2);
                    int offset = 0;
                    // The sideways drift is random in [0, laneWidth/2) to either side; nextInt
                    // needs a positive bound, so laneWidth must be at least 2.
                    if (direction == 0)
                        offset = this.drop.random.nextInt(this.drop.laneWidth / 2);
                    if (direction == 1)
                        offset = -this.drop.random.nextInt(this.drop.laneWidth / 2);
                    if (bitmapChoice == 0)
                        burstView.setImageBitmap(this.drop.alaNote2Bitmap);
                    if (bitmapChoice == 1)
                        burstView.setImageBitmap(this.drop.alaNote1Bitmap);
                    // The burst rises by laneWidth pixels while drifting sideways by offset over
                    // 500 ms; for example, laneWidth 120 and offset -25 end 120 px higher and 25
                    // px left.
                    translateAnimation =  new TranslateAnimation(0.0F, offset, 0.0F, -this.drop.laneWidth);
                    translateAnimation.setDuration(500L);
                    // It grows from 30% to full size around its own centre.
                    scaleAnimation = new ScaleAnimation(0.3F, 1.0F, 0.3F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                    scaleAnimation.setDuration(500L);
                    // The shared-interpolator set runs both parts in step, and fill-after keeps
                    // the burst at its risen, full-size end frame until it is removed.
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(translateAnimation);
                    animationSet.addAnimation(scaleAnimation);
                    animationSet.setFillEnabled(true);
                    animationSet.setFillAfter(true);
                    animationSet.setAnimationListener(new ItemFallEndListener(this, burstView));
                    burstView.startAnimation(animationSet);
                    // Ids 6 and 3 play the accompaniment, and every id except 6 also plays the
                    // values from its tag, so an id-3 note plays both and an id-5 note plays only
                    // its tag values.
                    int keyImageId = this.drop.keyNotes.get(keyNumber - 1).getId();
                    if (keyImageId == 6)
                    {
                        int accompany = this.drop.keyNotes.get(keyNumber - 1).getForAccompany();
                        this.drop.playBackMelody(accompany);
                    }
                    if (keyImageId == 3)
                    {
                        int accompany = this.drop.keyNotes.get(keyNumber - 1).getForAccompany();
                        this.drop.playBackMelody(accompany);
                    }
                    if (keyImageId != 6)
                    {
                        // the tag holds the sound values to play for this note
                        int []keyValueTag = (int[])this.drop.keyNotes.get(keyNumber - 1).getTag();
                        // Zero entries are skipped, so a tag such as {12, 0, 7} presses 12 and 7.
                        for (int index = 0; index < keyValueTag.length; index++)
                        {
                            try
                            {
                                if (keyValueTag[index] != 0)
                                {
                                    this.drop.pressKeyByIdFullVolume(keyValueTag[index]);
                                }
                            }
                            catch (Exception e)
                            {
                                // If pressKeyByIdFullVolume throws, the activity closes with result
                                // code 2 and the failing value under "errors".
                                Intent intent = this.drop.getIntent();
                                intent.putExtra("errors", String.valueOf(keyValueTag[index]));
                                this.drop.setResult(2, intent);
                                // finish does not end the loop, so later tag values are still
                                // attempted.
                                this.drop.mainTimer.cancel();
                                this.drop.finish();
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // A note is removed on the tick after it hits, when its margin first exceeds
                // hitLineY, so each key note is shown at the line for one tick.
                if (layoutParams.topMargin > this.drop.hitLineY) {
                    this.drop.rootLayout.removeView(this.drop.keyNotes.get(keyNumber - 1));
                    this.drop.rootLayout.removeView(this.drop.keyNotes.get(keyNumber - 1));
                    this.drop.keyNotes.get(keyNumber - 1).destroyDrawingCache();
                    // The bitmap is cleared so the removed view no longer references it.
                    this.drop.keyNotes.get(keyNumber - 1).setImageBitmap(null);
                    this.drop.keyNotes.remove(this.drop.keyNotes.get(keyNumber - 1));
                    this.drop.checkSongEnd();
                }
                else
                {
                    // Notes still above or on the line are removed and re-added with the updated
                    // LayoutParams, which applies the new margin.
                    this.drop.rootLayout.removeView(this.drop.keyNotes.get(keyNumber-1));
                    this.drop.rootLayout.addView(this.drop.keyNotes.get(keyNumber-1), layoutParams);
                }
            }
            // This loop decrements i at the bottom of the body instead of in the header, giving
            // the same backwards walk.
            for (int i = this.drop.slippingNotes.size(); i > 0;)
            {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.drop.slippingNotes.get(i - 1).getLayoutParams();
                layoutParams.topMargin += 1;
                // Sliding becomes allowed unitHeight pixels above the line; for example, hitLineY
                // 800 and unitHeight 40 enable it at margin 760.
                if (layoutParams.topMargin == (int)(this.drop.hitLineY - this.drop.unitHeight * 1.0D))
                    this.drop.slippingNotes.get(i - 1).setCanSlipping(1);
                // Reaching the line produces the same burst as for key notes, with
                // ItemSlipEndListener as the end listener.
                if (layoutParams.topMargin == this.drop.hitLineY)
                {
                    KeyImageView burstView = new KeyImageView(this.drop);
                    FrameLayout.LayoutParams burstParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    burstParams.gravity = Gravity.LEFT | Gravity.TOP;
                    burstParams.leftMargin = (layoutParams.leftMargin + this.drop.laneWidth / 4);
                    burstParams.topMargin = this.drop.hitLineY;
                    this.drop.rootLayout.addView(burstView, burstParams);
                    int direction = this.drop.random.nextInt(2);
                    int bitmapChoice = this.drop.random.nextInt(2);
                    int offset = 0;
                    if (direction == 0)
                        offset = this.drop.random.nextInt(this.drop.laneWidth / 2);
                    if (direction == 1)
                        offset = -this.drop.random.nextInt(this.drop.laneWidth / 2);
                    if (bitmapChoice == 0)
                        burstView.setImageBitmap(this.drop.alaNote2Bitmap);
                    if (bitmapChoice == 1)
                        burstView.setImageBitmap(this.drop.alaNote1Bitmap);
                    translateAnimation = new TranslateAnimation(0.0F, offset, 0.0F, -this.drop.laneWidth);
                    translateAnimation.setDuration(500L);
                    scaleAnimation = new ScaleAnimation(0.3F, 1.0F, 0.3F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                    scaleAnimation.setDuration(500L);
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(translateAnimation);
                    animationSet.addAnimation(scaleAnimation);
                    animationSet.setFillEnabled(true);
                    animationSet.setFillAfter(true);
                    animationSet.setAnimationListener(new ItemSlipEndListener(this, burstView));
                    burstView.startAnimation(animationSet);
                    // Ids 0 and 1 pass the id itself to holdNote and play the accompaniment; ids
                    // 101 and 11 call pressNote with 1, and ids 100 and 12 call it with 0, without
                    // accompaniment.
                    int keyImageId = this.drop.slippingNotes.get(i - 1).getId();
                    this.drop.slippingNotes.get(i - 1).setCanSlipping(1);
                    if ((keyImageId == 1) || (keyImageId == 0))
                    {
                        this.drop.holdNote(keyImageId, this.drop.slippingNotes.get(i - 1), false);
                        int accompany = this.drop.slippingNotes.get(i - 1).getForAccompany();
                        this.drop.playBackMelody(accompany);
                    }
                    // The non-short-circuit | gives the same result as || for two booleans.
                    if ((keyImageId == 101) | (keyImageId == 11))
                        this.drop.pressNote(1, this.drop.slippingNotes.get(i - 1), false);
                    if ((keyImageId == 100) | (keyImageId == 12))
                        this.drop.pressNote(0, this.drop.slippingNotes.get(i - 1), false);
                }
                // The removal rule matches key notes: the note is gone on the first tick past
                // hitLineY, and checkSongEnd follows each removal.
                if (layoutParams.topMargin > this.drop.hitLineY)
                {
                    this.drop.rootLayout.removeView(this.drop.slippingNotes.get(i - 1));
                    this.drop.slippingNotes.get(i - 1).destroyDrawingCache();
                    this.drop.slippingNotes.get(i - 1).setImageBitmap(null);
                    this.drop.slippingNotes.remove(this.drop.slippingNotes.get(i - 1));
                    this.drop.checkSongEnd();
                }
                else
                {
                    this.drop.rootLayout.removeView(this.drop.slippingNotes.get(i - 1));
                    this.drop.rootLayout.addView(this.drop.slippingNotes.get(i - 1), layoutParams);
                }
                // Decrementing last keeps i pointing at the next unvisited item, even after a
                // removal at i-1.
                i--;
            }
        }
    }
}
