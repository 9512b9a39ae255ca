package make.sun.quick;

import java.util.TimerTask;

class SecondTickTask2 extends TimerTask {
    final StartClickListener owner;

    SecondTickTask2(StartClickListener owner) {
        this.owner = owner;
    }

    /**
     * Runs on the Timer thread, so it only posts an empty message to stepHandler.
     */
    @Override
    public void run() {
        owner.activity.stepHandler.sendEmptyMessage(0);
    }
}
