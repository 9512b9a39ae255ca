/*
 * Shows the game-over dialog whenever any message reaches this handler; the message content is
 * ignored.
 */
package make.sun.quick;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the game-over dialog when its message arrives.
 */
class ProgressTickHandler extends Handler {
    final AutoSoundDrop drop;

    ProgressTickHandler(final AutoSoundDrop drop) {
        super();
        this.drop = drop;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // Runs on the thread whose looper the handler was created with.
        drop.showGameOverDialog();
    }
}
