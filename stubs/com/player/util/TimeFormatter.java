package com.player.util;

/**
 * Stand-in for the player library's time formatter used by com.c.g.mediacontrol: milliseconds to
 * "m:ss", or "h:mm:ss" from one hour.
 */
public class TimeFormatter {
    public static String format(long ms) {
        long s = ms / 1000;
        if (s >= 3600) {
            return String.format("%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format("%d:%02d", s / 60, s % 60);
    }
}
