package make.sun.quick;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the game-over dialog when its delayed message arrives.
 */
class SecondTickHandler extends Handler {
    final AutoSoundDrop drop;

    SecondTickHandler(final AutoSoundDrop drop) {
        super();
        this.drop = drop;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // Every message, whatever its content, leads to showGameOverDialog.
        drop.showGameOverDialog();
    }
}
