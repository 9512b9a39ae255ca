package make.sun.quick;

import android.os.Message;
import android.view.animation.Animation;

/**
 * When a tap sprite finishes rising, this posts the sprite to spriteRemoveHandler 100 ms later.
 * The flag limits it to one message.
 */
class DownAnimationListener implements Animation.AnimationListener {
    final GameTouchListener owner;
    private boolean flag;
    private final KeyImageView kk;

    DownAnimationListener(GameTouchListener owner, KeyImageView kk) {
        this.owner = owner;
        this.kk = kk;
        flag = false;
    }

    public void onAnimationStart(Animation animation) {

    }

    public void onAnimationEnd(Animation animation) {
        if (!flag) {
            flag = true;
            Message msg = new Message();
            msg.obj = kk;
            owner.activity.spriteRemoveHandler.sendMessageDelayed(msg, 100);
        }
    }

    public void onAnimationRepeat(Animation animation) {

    }
}
