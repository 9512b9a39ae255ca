/*
 * Shows the activity's result dialog for any message, so code on other threads can request it just
 * by posting.
 */
package make.sun.quick;

import android.os.Handler;
import android.os.Message;

class RefreshHandler2 extends Handler {
    final Activity_try activity;

    RefreshHandler2(Activity_try activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.showResultDialog();
    }
}
