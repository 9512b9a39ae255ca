/*
 * Player operations through which the controller starts, pauses and seeks, and reads progress and
 * buffering.
 */
package com.c.g.mediacontrol;

public interface MediaPlayerControl {
    void start();
    void pause();
    long getDuration();
    long getCurrentPosition();
    void seekTo(long pos);
    boolean isPlaying();
    void onPrepared();
    int getBufferPercentage();
}
