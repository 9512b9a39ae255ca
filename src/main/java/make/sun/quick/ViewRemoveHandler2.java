/*
 * Removes the View carried in msg.obj from gameLayout on the handler's thread; an obj that is not
 * a View makes the cast throw.
 */
package make.sun.quick;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ViewRemoveHandler2 extends Handler {
    final Activity_try activity;

    ViewRemoveHandler2(Activity_try activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.gameLayout.removeView((View) msg.obj);
    }
}
