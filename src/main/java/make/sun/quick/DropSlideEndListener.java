package make.sun.quick;

import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Once the drop animation ends, moves the first dropping note into the list that matches its id.
 */
class DropSlideEndListener implements Animation.AnimationListener
{
    private boolean ended;
    final AutoSoundDrop drop;

    DropSlideEndListener(AutoSoundDrop autoSoundDrop)
    {
        this.drop = autoSoundDrop;
        this.ended = false;
    }

    public void onAnimationEnd(Animation animation)
    {
        // The ended flag makes the sort happen at most once per listener, even if the end callback
        // fires again.
        if (this.ended)
            return;
        this.ended = true;
        KeyImageView keyImageView = null;
        if (this.drop.droppingNotes.size() > 0)
        {
            keyImageView = this.drop.droppingNotes.get(0);
            keyImageView.clearAnimation();
        }
        // This holds only if droppingNotes had an item; otherwise keyImageView is null and nothing
        // happens.
        if (this.drop.droppingNotes.contains(keyImageView))
        {

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)keyImageView.getLayoutParams();
            // Example: hitLineY 800 and dropDistance 200 give topMargin 600.
            layoutParams.topMargin = (this.drop.hitLineY - this.drop.dropDistance);
            keyImageView.setLayoutParams(layoutParams);
            int id = keyImageView.getId();
            // sort the note into the list matching its kind
            if(id != 6)
            {
                if (id == 3)
                {
                    this.drop.keyNotes.add(keyImageView);

                }
                if (id == 5)
                {
                    this.drop.keyNotes.add(keyImageView);

                }
                if(id==0 || id==1)
                {
                    this.drop.slippingNotes.add(keyImageView);

                }

            }
            else
                this.drop.zeroNotes.add(keyImageView);
            // A note whose id is not 0, 1, 3, 5 or 6 leaves droppingNotes without joining any list.
            this.drop.droppingNotes.remove(keyImageView);
        }
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }
}
