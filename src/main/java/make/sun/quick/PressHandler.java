/*
 * Marks the KeyImageView sent as a message's obj as pressed with setPressed(1); any other obj type
 * throws ClassCastException.
 */
package make.sun.quick;

import android.os.Handler;
import android.os.Message;

class PressHandler extends Handler {
    final Shutdown activity;

    PressHandler(Shutdown activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        KeyImageView key = (KeyImageView) msg.obj;
        key.setPressed(1);
    }
}
