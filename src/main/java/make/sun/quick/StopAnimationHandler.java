package make.sun.quick;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

/**
 * Stops the flash animations of both lines.
 */
class StopAnimationHandler extends Handler {
    final AutoSoundDrop drop;

    StopAnimationHandler(final AutoSoundDrop drop) {
        super();
        this.drop = drop;
    }

    @Override
    public void handleMessage(final Message msg) {
        // Message content is ignored. Both line backgrounds must be AnimationDrawables, or the
        // casts throw.
        super.handleMessage(msg);
        ((AnimationDrawable) drop.hitLineView.getBackground()).stop();
        ((AnimationDrawable) drop.secondLineView.getBackground()).stop();
    }
}
