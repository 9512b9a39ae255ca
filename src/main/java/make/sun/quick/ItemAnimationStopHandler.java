/*
 * Stops the frame animation of the key button whose list index arrives as msg.what; the value must
 * be a valid index into keyButtons.
 */
package make.sun.quick;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

class ItemAnimationStopHandler extends Handler {
    final Activity_try activity;

    ItemAnimationStopHandler(Activity_try activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int no = msg.what;
        ((AnimationDrawable) activity.keyButtons.get(no).getBackground()).stop();
    }
}
