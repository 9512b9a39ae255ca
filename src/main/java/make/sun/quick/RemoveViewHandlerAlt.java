/*
 * Removes the view carried in msg.obj from the game layout on the handler's thread. It accepts any
 * View, not only a KeyImageView.
 */
package make.sun.quick;

import android.os.Handler;
import android.os.Message;
import android.view.View;

//从布局中移除消息携带的视图
class RemoveViewHandlerAlt extends Handler {
    RemoveViewHandlerAlt(final Shutdown parent) {
        owner = parent;
    }

    final Shutdown owner;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        owner.gameLayout.removeView((View) msg.obj);
    }
}
