/*
 * A timer task that posts an empty message to updateHandler on every run, whether or not the game
 * is playing.
 */
package make.sun.quick;

import java.util.TimerTask;

class ScrollTask extends TimerTask {
    ScrollTask(final Shutdown parent) {
        owner = parent;
    }

    final Shutdown owner;

    public void run() {
        owner.updateHandler.sendEmptyMessage(0);
    }

}
