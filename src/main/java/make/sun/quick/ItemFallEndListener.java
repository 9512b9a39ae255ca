/*
 * When the rising burst animation that MoveTickHandler attaches to a key note ends, the burst view
 * is posted to removeViewHandler, which takes it off rootLayout 100 ms later.
 */
package make.sun.quick;

import android.os.Message;
import android.view.animation.Animation;

class ItemFallEndListener implements Animation.AnimationListener
{
    private final KeyImageView item;
    private boolean ended;
    final MoveTickHandler owner;

    ItemFallEndListener(MoveTickHandler moveTickHandler, KeyImageView keyImageView)
    {
        this.owner = moveTickHandler;
        this.item = keyImageView;
        this.ended = false;
    }

    public void onAnimationEnd(Animation animation)
    {
        // The guard makes sure each burst is handed to removeViewHandler only once.
        if (ended)
            return;
        ended = true;
        // The view travels as message.obj, which ViewRemoveHandler casts back to KeyImageView.
        Message message = new Message();
        message.obj = item;
        owner.drop.removeViewHandler.sendMessageDelayed(message, 100L);
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }
}
