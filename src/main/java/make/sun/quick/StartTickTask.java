/*
 * A timer task, scheduled by RestartClickListener2, that posts an empty message to the owner's
 * tickHandler on every run.
 */
package make.sun.quick;

import java.util.TimerTask;

class StartTickTask extends TimerTask {
    StartTickTask(final RestartClickListener2 parent) {
        super();
        this.parent = parent;
    }

    final RestartClickListener2 parent;

    @Override
    public void run() {
        parent.owner.tickHandler.sendEmptyMessage(0);

    }
}
