package make.sun.quick;

/**
 * A loaded sound that can be played and have its volume set.
 */
public interface SoundTarget {
    public void play();
    public void setVolume(float volume);
}
