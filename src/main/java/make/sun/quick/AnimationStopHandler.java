/*
 * Stops the frame animations on both flash sprites whenever any message arrives, ignoring its
 * contents; each sprite's background must be an AnimationDrawable or the cast throws.
 */
package make.sun.quick;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

class AnimationStopHandler extends Handler {
    final Activity_try activity;

    AnimationStopHandler(Activity_try activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ((AnimationDrawable) activity.midFlashSprite.getBackground()).stop();
        ((AnimationDrawable) activity.lowFlashSprite.getBackground()).stop();
    }
}
