/*
 * Stops the frame animations on the owner's left and right flash views. Each view's background
 * must be an AnimationDrawable, or the cast throws.
 */
package make.sun.quick;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

//停止闪屏
class StopAnimHandler extends Handler {
    StopAnimHandler(final Shutdown parent) {
        owner = parent;
    }

    final Shutdown owner;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ((AnimationDrawable) owner.leftFlashView.getBackground()).stop();
        ((AnimationDrawable) owner.rightFlashView.getBackground()).stop();

    }
}
