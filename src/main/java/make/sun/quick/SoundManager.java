/*
 * Loads asset sounds into one shared SoundPool of up to 12 streams, and files each sound under one
 * of four static maps chosen by its id range. The constructor must run first, since it creates the
 * pool, the maps and the asset manager that loadSound uses. A second instance replaces them all.
 */
package make.sun.quick;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

public class SoundManager {



    public static SoundPool soundPool;
    public static HashMap<Integer, SoundTarget> soundsLow;
    public static HashMap<Integer, SoundTarget> soundsMid;
    public static HashMap<Integer, SoundTarget> soundsHigh;
    public static HashMap<Integer, SoundTarget> soundsExtra;
    public static AssetManager assets;

    public SoundManager(Activity activity) {

        soundsLow = new HashMap<Integer,SoundTarget>();
        soundsMid = new HashMap<Integer,SoundTarget>();
        soundsHigh = new HashMap<Integer,SoundTarget>();
        soundsExtra = new HashMap<Integer,SoundTarget>();
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        assets = activity.getAssets();
        soundPool = new SoundPool(12, AudioManager.STREAM_MUSIC, 0);
    }

    public void loadSound(int id, String path) {
        try {
            AssetFileDescriptor assetFd = assets.openFd(path);

            int soundId = soundPool.load(assetFd, 100);
            SoundTarget sound = new SoundPoolSound(soundPool, soundId);

            // Example: id 42 goes to soundsLow as 42, 150 to soundsMid as 50, 250 to soundsHigh as
            // 50, and 450 to soundsExtra as 50. Ids of exactly 100 and 200 also land in
            // soundsExtra, as -300 and -200.
            if(id<100) {
                soundsLow.put(id, sound);
            }
            else if(id>100&&id<200){
                soundsMid.put(id-100, sound);
            }
            else if(id>200&&id<400){
                soundsHigh.put(id-200,sound);
            }
            else{
                soundsExtra.put(id-400,sound);
            }

        } catch (IOException e) {
            throw new RuntimeException(path + "'");
        }
    }


}
