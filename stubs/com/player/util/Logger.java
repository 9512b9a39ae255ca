package com.player.util;

import android.util.Log;

/**
 * Stand-in for the player library's logger used by com.c.g.mediacontrol: a debug log.
 */
public class Logger {
    public static void log(String message) {
        Log.d("Logger", message);
    }
}
