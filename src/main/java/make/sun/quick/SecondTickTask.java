package make.sun.quick;

import java.util.TimerTask;

/**
 * Second tick task for RestartClickListener: sends the beat tick.
 */
class SecondTickTask extends TimerTask {
    final RestartClickListener listener;

    SecondTickTask(final RestartClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        // Runs on the Timer thread. The message hands the work to the handler's own looper thread.
        listener.drop.beatStepHandler.sendEmptyMessage(0);
    }
}
