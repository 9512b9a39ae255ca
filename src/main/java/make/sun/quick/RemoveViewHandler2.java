/*
 * Removes the key view carried in msg.obj from the game layout. An obj of any other type makes the
 * cast throw ClassCastException.
 */
package make.sun.quick;

import android.os.Handler;
import android.os.Message;

//从布局中移除消息携带的按键视图
class RemoveViewHandler2 extends Handler {
    RemoveViewHandler2(final Shutdown parent) {
        owner = parent;
    }

    final Shutdown owner;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        owner.gameLayout.removeView((KeyImageView) msg.obj);
    }
}
