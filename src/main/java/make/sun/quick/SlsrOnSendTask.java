/*
 * On each run, while the shared position is below splitTag's length, this timer task posts
 * splitTag and a fixed counter to tileDropHandler and advances the position.
 */
package make.sun.quick;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

//发送 slsr_oration 为 1 的消息给 tileDropHandler
class SlsrOnSendTask extends TimerTask {
    /**
     * pos is a one-element array shared with the caller, so the count survives across runs and
     * sending stops at splitTag.length.
     */
    SlsrOnSendTask(final Shutdown parent, final int[] pos, final int counter) {
        owner = parent;
        position = pos;
        melodicCounter = counter;
    }
    final Shutdown owner;
    private final int[] position;
    private final int melodicCounter;
    @Override
    public void run() {
        if (position[0] < owner.splitTag.length) {
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putStringArray("quick_array", owner.splitTag);
            b.putInt("melodic_counter", melodicCounter);
            b.putInt("slsr_oration", 1);
            msg.setData(b);
            owner.tileDropHandler.sendMessage(msg);
            position[0]++;
        }
    }
}
