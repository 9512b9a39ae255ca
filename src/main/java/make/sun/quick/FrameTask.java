/*
 * A timer task that, while the owner is playing, posts an empty message to tickHandler so each
 * frame's work runs on that handler's thread.
 */
package make.sun.quick;

import java.util.TimerTask;

class FrameTask extends TimerTask {
    FrameTask(final Shutdown parent) {
        owner = parent;
    }

    final Shutdown owner;

    public void run() {
        if (owner.playing) {
            owner.tickHandler.sendEmptyMessage(0);
        }
    }

}
