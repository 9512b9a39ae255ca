/*
 * Each timer run posts an empty message to moveTickHandler, moving the work off the timer thread.
 */
package make.sun.quick;

import java.util.TimerTask;

class ClockTickTask extends TimerTask
{
    final AutoSoundDrop drop;

    ClockTickTask(AutoSoundDrop autoSoundDrop)
    {
        this.drop = autoSoundDrop;

    }

    public void run()
    {
        drop.moveTickHandler.sendEmptyMessage(0);
    }
}
