package com.player.ui.gesture;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Stand-in for the player library's touch gesture detector used by VideoMediaController, built on
 * Android's GestureDetector. A vertical drag on the left half of the screen slides brightness, on
 * the right half volume; a horizontal drag slides progress.
 */
public class TouchGestureDetector extends GestureDetector.SimpleOnGestureListener {
    private final GestureDetector detector;
    private final DisplayMetrics screen;
    private GestureCallback callback;
    // 0 undecided, 1 horizontal, 2 vertical
    private int direction;

    public TouchGestureDetector(Context context) {
        detector = new GestureDetector(context, this);
        screen = context.getResources().getDisplayMetrics();
    }

    /** The flag is always true at the one caller and its meaning is unknown; it is ignored. */
    public void setCallback(GestureCallback callback, boolean flag) {
        this.callback = callback;
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            callback.onGestureEnd();
        }
        return handled;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        direction = 0;
        callback.onGestureStart();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        float x = e2.getRawX() - e1.getRawX();
        float y = e1.getRawY() - e2.getRawY();
        if (direction == 0) {
            direction = Math.abs(x) > Math.abs(y) ? 1 : 2;
        }
        if (direction == 1) {
            callback.onProgressSlide(x / screen.widthPixels);
        } else if (e1.getRawX() < screen.widthPixels / 2) {
            callback.onBrightnessSlide(y / screen.heightPixels);
        } else {
            callback.onVolumeSlide(y / screen.heightPixels);
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        callback.onSingleTap();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        callback.onDoubleTap();
        return true;
    }
}
