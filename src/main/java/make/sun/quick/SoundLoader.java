package make.sun.quick;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;

import java.io.IOException;

public class SoundLoader {
    public static AssetManager assets;
    public static SoundPool soundPool;

    /**
     * The static fields are replaced by each new instance, and load throws NullPointerException
     * before any instance exists.
     */
    public SoundLoader(Activity activity) {
        // 3 is AudioManager.STREAM_MUSIC. The pool plays up to 20 streams at once.
        activity.setVolumeControlStream(3);
        assets = activity.getAssets();
        soundPool = new SoundPool(20, 3, 0);
    }

    public static SoundTarget load(String fileName) {
        try {
            AssetFileDescriptor fd = assets.openFd(fileName);
            return new SoundPoolSound(soundPool, soundPool.load(fd, 0));
        } catch (IOException e) {
            // An I/O failure surfaces as an unchecked exception naming the file.
            throw new RuntimeException("Couldn't load sound '" + fileName + "'");
        }
    }
}
