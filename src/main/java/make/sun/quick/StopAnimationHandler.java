package make.sun.quick;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

/**
 * Stops splash animations on both sides.
 */
class StopAnimationHandler extends Handler {
    final AutoSoundDrop drop;

    StopAnimationHandler(final AutoSoundDrop drop) {
        super();
        this.drop = drop;
    }

    @Override
    public void handleMessage(final Message msg) {
        // Message content is ignored. Both splash backgrounds must be AnimationDrawables, or the
        // casts throw.
        super.handleMessage(msg);
        ((AnimationDrawable) drop.leftSplashView.getBackground()).stop();
        ((AnimationDrawable) drop.rightSplashView.getBackground()).stop();
    }
}
