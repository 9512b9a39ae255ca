/*
 * Calls the owner's onSongFinished for every message, so a timer thread can run that logic on this
 * handler's thread.
 */
package make.sun.quick;

import android.os.Handler;
import android.os.Message;

class ResetHandler extends Handler {
    ResetHandler(final Shutdown parent) {
        owner = parent;
    }

    final Shutdown owner;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        owner.onSongFinished();
    }
}
