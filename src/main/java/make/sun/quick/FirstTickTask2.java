package make.sun.quick;

import java.util.TimerTask;

class FirstTickTask2 extends TimerTask {

    final StartClickListener owner;

    FirstTickTask2(StartClickListener owner) {
        this.owner = owner;
    }

    /**
     * Runs on the Timer thread, so it only posts an empty message to moveHandler.
     */
    @Override
    public void run() {
        owner.activity.moveHandler.sendEmptyMessage(0);
    }
}
