package make.sun.quick;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

//停止 m.what 所指底部按键的帧动画
class StopNoteHandler extends Handler {
    StopNoteHandler(final Shutdown parent) {
        owner = parent;
    }

    final Shutdown owner;

    @Override
    public void handleMessage(Message m) {
        // m.what indexes bottomKeys. An out-of-range index or a background that is not an
        // AnimationDrawable throws.
        super.handleMessage(m);
        ((AnimationDrawable) owner.bottomKeys.get(m.what).getBackground()).stop();
    }
}
