/*
 * Static game state shared across the whole process. The flags start false except enabled, and
 * score and level start at 0. The other fields stay 0 or null until something assigns them. Being
 * static, the values outlive any single screen.
 */
package make.sun.quick;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.mygg.mk.GG_UNIT;

import java.util.ArrayList;

public class GameConfig {
    public static boolean paused = false;
    public static boolean started = false;

    public static boolean loaded = false;
    public static boolean muted = false;
    public static boolean finished = false;
    public static boolean enabled = true;

    public static int width;
    public static int xsnnCounter;

    public static int count;
    public static int score = 0;
    public static int level = 0;

    public static Drawable background;
    public static ArrayList<Bitmap> bitmaps;

    public static GG_UNIT unit;
    public static String myggControl;
    public static String path;
    public static String xsnnControl;


}
