package make.sun.quick;

import android.media.SoundPool;

/**
 * Wraps one sound id loaded into a SoundPool.
 */
public class SoundPoolSound implements SoundTarget {
    int soundId;
    SoundPool soundPool;

    public SoundPoolSound(SoundPool soundPool, int soundId) {
        this.soundId = soundId;
        this.soundPool = soundPool;
    }

    // plays the sound once at full volume
    @Override
    public void play() {
        this.soundPool.play(this.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
    }

    // plays the sound once at the given volume
    @Override
    public void playAtVolume(float level) {
        // Same level on both channels, priority 0, no loop, normal rate 1.0.
        this.soundPool.play(this.soundId, level, level, 0, 0, 1.0f);
    }
}
