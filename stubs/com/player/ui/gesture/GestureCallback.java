package com.player.ui.gesture;

/**
 * Stand-in for the player library's gesture callback, as VideoGestureListener implements it.
 * Slide values are fractions of the screen travelled since the gesture started (up and right
 * positive).
 */
public interface GestureCallback {
    void onGestureStart();
    void onBrightnessSlide(float percent);
    void onGestureEnd();
    void onVolumeSlide(float percent);
    void onSingleTap();
    void onProgressSlide(float percent);
    void onDoubleTap();
}
