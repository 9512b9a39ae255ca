package make.sun.quick;

/**
 * A loaded sound that can be played at full volume or at a given volume.
 */
public interface SoundTarget {
    public void play();
    public void playAtVolume(float volume);
}
