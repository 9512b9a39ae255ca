package make.sun.quick;

import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Once the slide animation ends, moves the first dropping note into the list that matches its id.
 */
class NestedSlideEndListener implements Animation.AnimationListener
{
    private boolean ended;
    final AutoDropHandler owner;

    NestedSlideEndListener(AutoDropHandler handler)
    {
        owner = handler;
        ended = false;
    }

    public void onAnimationEnd(Animation animation)
    {
        // The ended flag makes the sort happen at most once per listener, even if the end callback
        // fires again.
        if (ended)
            return;
        ended = true;
        KeyImageView keyImageView = null;
        if (owner.drop.droppingNotes.size() > 0)
        {
            keyImageView = owner.drop.droppingNotes.get(0);
            keyImageView.clearAnimation();
        }
        // This is only true when droppingNotes was non-empty; with an empty list keyImageView stays
        // null and nothing happens.
        if (owner.drop.droppingNotes.contains(keyImageView))
        {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)keyImageView.getLayoutParams();
            // Example: hitLineY 800 and dropDistance 200 give topMargin 600.
            layoutParams.topMargin = owner.drop.hitLineY - owner.drop.dropDistance;
            keyImageView.setLayoutParams(layoutParams);
            int id = keyImageView.getId();
            // sort the note into the list matching its kind
            if(id != 6)
            {
                if (id == 3)
                {
                    owner.drop.keyNotes.add(keyImageView);

                }
                if (id == 5)
                {
                    owner.drop.keyNotes.add(keyImageView);

                }
                if(id==0 || id==1)
                {
                    owner.drop.slippingNotes.add(keyImageView);

                }

            }
            else
                owner.drop.zeroNotes.add(keyImageView);
            // A note whose id is not 0, 1, 3, 5 or 6 leaves droppingNotes without joining any list.
            owner.drop.droppingNotes.remove(keyImageView);
        }
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }
}
