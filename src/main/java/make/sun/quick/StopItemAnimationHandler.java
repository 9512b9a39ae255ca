package make.sun.quick;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

/**
 * Stops the background animation of the key at the index given in the message.
 */
class StopItemAnimationHandler extends Handler {
    final AutoSoundDrop drop;

    StopItemAnimationHandler(final AutoSoundDrop drop) {
        super();
        this.drop = drop;
    }

    @Override
    public void handleMessage(final Message msg) {
        // msg.what is the key index. It must be within bottomKeys, and that key's background must be
        // an AnimationDrawable.
        super.handleMessage(msg);

        ((AnimationDrawable) drop.bottomKeys.get(msg.what).getBackground()).stop();
    }
}
