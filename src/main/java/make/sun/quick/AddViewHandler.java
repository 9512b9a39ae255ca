/*
 * Takes a view from the message bundle under "image" and its FrameLayout params under
 * "key_parmas", and adds the view to the activity's gameLayout on this handler's thread.
 */
package make.sun.quick;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

class AddViewHandler extends Handler {
    final Activity_try activity;

    AddViewHandler(Activity_try activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        KeyImageView keyImg = (KeyImageView) msg.getData().getParcelable("image");
        activity.gameLayout.addView(keyImg, (FrameLayout.LayoutParams) msg.getData().getParcelable("key_parmas"));
    }
}
