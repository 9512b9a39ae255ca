package make.sun.quick;

import java.util.TimerTask;

class RepeatTickTask extends TimerTask
{
    final AutoSoundDrop drop;

    RepeatTickTask(AutoSoundDrop autoSoundDrop)
    {
        this.drop = autoSoundDrop;

    }

    /**
     * Runs on the timer thread and posts to beatStepHandler only while running.
     */
    public void run()
    {
        if (drop.running)
            drop.beatStepHandler.sendEmptyMessage(0);
    }
}
