package make.sun.quick;

import java.util.TimerTask;

/**
 * First tick task for RestartClickListener: sends the move tick.
 */
class FirstTickTask extends TimerTask {
    final RestartClickListener listener;

    FirstTickTask(final RestartClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        // Runs on the Timer thread. The message hands the work to the handler's own looper thread.
        listener.drop.moveTickHandler.sendEmptyMessage(0);
    }
}
