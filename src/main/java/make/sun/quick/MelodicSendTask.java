/*
 * On each run, while the shared position is below splitTag's length, this timer task posts the
 * owner's splitTag array and a fixed counter to blockDropHandler and advances the position.
 */
package make.sun.quick;

import android.os.Bundle;
import android.os.Message;

import java.util.TimerTask;

//把音符数组和计数发送给 blockDropHandler
class MelodicSendTask extends TimerTask {
    MelodicSendTask(final Shutdown parent, final int[] pos, final int counter) {
        owner = parent;
        // pos is a one-element array, so the advance is visible to the creator and to any task
        // given the same array. Once it reaches splitTag.length, runs send nothing.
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
            msg.setData(b);
            owner.blockDropHandler.sendMessage(msg);
            position[0]++;
        }
    }
}
