/*
 * The constructor builds one shared SoundPool and AssetManager from an activity. The static load
 * method then loads asset files into that pool, so the constructor must run before any load call.
 */
package make.sun.quick;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

public class SoundLoader {
    public static AssetManager assets;
    public static SoundPool soundPool;

    public SoundLoader(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        assets = activity.getAssets();
        // The pool plays up to 20 streams at once.
        soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
    }

    public static SoundTarget load(String fileName) {
        try {
            // A missing or unreadable asset is rethrown as an unchecked RuntimeException naming
            // the file.
            AssetFileDescriptor fd = assets.openFd(fileName);
            return new SoundPoolSound(soundPool, soundPool.load(fd, 0));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + fileName + "'");
        }
    }
}
