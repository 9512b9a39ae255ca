/*
 * Works on the shared Shutdown state for each beat message: it publishes the current melody line
 * as melodyTag, signals starHandler on every fifth index and hands the line to playMelodyLine.
 */
package make.sun.quick;

import android.os.Handler;
import android.os.Message;

/**
 * One beat: while playing, drops the next melody line and, every fifth beat, sends a falling star.
 */
class BeatHandler extends Handler {
    BeatHandler(final Shutdown parent) {
        owner = parent;
    }

    final Shutdown owner;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // While paused, or once every line has been used, a beat message changes nothing.
        if (owner.playing && owner.progressIndex < owner.melody.length) {
            owner.melodyTag = owner.melody[owner.progressIndex];
            // Index 0, 5, 10 and so on send a falling star.
            if (owner.showFallingStars && owner.progressIndex % 5 == 0) {
                owner.starHandler.sendEmptyMessage(0);
            }
            // playMelodyLine receives the index as it was before the increment.
            int i = owner.progressIndex;
            owner.progressIndex = i + 1;
            owner.playMelodyLine(i);
        }
    }
}
