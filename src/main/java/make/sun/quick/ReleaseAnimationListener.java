/*
 * Attached by DragTouchListener to the spark shown for a scored press. The view is removed by
 * removeHandler, not here. The done flag means a repeated end callback sends nothing more.
 */
package make.sun.quick;

import android.os.Message;
import android.view.animation.Animation;

/**
 * When a press effect ends, puts its view in msg.obj and sends it to removeHandler 100 ms later.
 */
class ReleaseAnimationListener implements Animation.AnimationListener {
    final DragTouchListener touchListener;
    private final KeyImageView dropView;
    private boolean done;

    ReleaseAnimationListener(DragTouchListener touchListener, KeyImageView image) {
        this.touchListener = touchListener;
        this.dropView = image;
        this.done = false;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Without this guard, a second end callback would queue the same view twice.
        if (!done) {
            done = true;
            Message msg = new Message();
            msg.obj = dropView;
            touchListener.activity.removeHandler.sendMessageDelayed(msg, 100);
        }
    }
}
