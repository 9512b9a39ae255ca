package make.sun.quick;

import android.os.Handler;
import android.os.Message;

/**
 * Marks a note as pressed.
 */
class PressedHandler extends Handler {
    final AutoSoundDrop drop;

    PressedHandler(final AutoSoundDrop drop) {
        super();
        this.drop = drop;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        KeyImageView note = (KeyImageView) msg.obj;
        // msg.obj must be a KeyImageView. The pressed state is set to 1 on the handler's thread.
        note.setPressed(1);
    }
}
