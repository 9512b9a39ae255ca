/*
 * A timer task, scheduled by RestartClickListener2, that posts an empty message to the owner's
 * updateHandler on every run.
 */
package make.sun.quick;

import java.util.TimerTask;

class StartTimerTask extends TimerTask {
    StartTimerTask(final RestartClickListener2 parent) {
        super();
        this.parent = parent;
    }

    final RestartClickListener2 parent;

    @Override
    public void run() {
        parent.owner.updateHandler.sendEmptyMessage(0);

    }
}
