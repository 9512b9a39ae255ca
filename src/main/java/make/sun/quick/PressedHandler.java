package make.sun.quick;

import android.os.Handler;
import android.os.Message;

/**
 * Marks a note as pressed.
 */
class PressedHandler extends Handler {
    final AutoSoundDrop drop;

    PressedHandler(final AutoSoundDrop ad) {
        super();
        drop = ad;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        KeyImageView tn = (KeyImageView) msg.obj;
        // msg.obj must be a KeyImageView. The pressed state is set to 1 on the handler's thread.
        tn.setIs_pressed(1);
    }
}
