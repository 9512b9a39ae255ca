package make.sun.quick;

import java.util.TimerTask;

class SecondTickTask2 extends TimerTask {
    final StartClickListener owner;

    SecondTickTask2(StartClickListener owner) {
        this.owner = owner;
    }

    /**
     * Runs on the Timer thread, so it only posts an empty message to missHandler.
     */
    @Override
    public void run() {
        owner.activity.missHandler.sendEmptyMessage(0);
    }
}
