package cn.bmob.v3.a.a;

import android.os.Build;

/**
 * Stand-in for the Bmob SDK's internal SDK-level check used by VideoMediaController: true from
 * API 14, where the system UI visibility flags exist.
 */
public class thing {
    public static boolean S() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
