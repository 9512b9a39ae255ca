package make.sun.quick;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

//停止 msg.what 所指底部按键的帧动画
class StopNoteHandler extends Handler {
    StopNoteHandler(final Shutdown parent) {
        owner = parent;
    }

    final Shutdown owner;

    @Override
    public void handleMessage(Message msg) {
        // msg.what indexes bottomKeys. An out-of-range index or a background that is not an
        // AnimationDrawable throws.
        super.handleMessage(msg);
        ((AnimationDrawable) owner.bottomKeys.get(msg.what).getBackground()).stop();
    }
}
