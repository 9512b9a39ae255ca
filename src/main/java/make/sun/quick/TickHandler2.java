/*
 * Opens the result dialog through activity.showResultDialog whenever any message reaches this
 * handler, whatever its contents.
 */
package make.sun.quick;

import android.os.Handler;
import android.os.Message;

class TickHandler2 extends Handler {
    final Activity_try activity;

    TickHandler2(Activity_try activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.showResultDialog();
    }
}
