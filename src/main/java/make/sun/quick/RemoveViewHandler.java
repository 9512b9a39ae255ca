/*
 * Takes a view from a message and removes it from the activity's root layout, on the handler's own
 * thread.
 */
package make.sun.quick;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Removes a view from root layout on message arrival.
 */
class RemoveViewHandler extends Handler {
    final AutoSoundDrop drop;

    RemoveViewHandler(final AutoSoundDrop drop) {
        super();
        this.drop = drop;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // msg.obj must be a View, or the cast throws.
        drop.rootLayout.removeView((View) msg.obj);
    }
}
