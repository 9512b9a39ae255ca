/*
 * Drives the example host through one scripted session under Robolectric and saves a picture after
 * each step through Start.picture. The helpers idle, touch and drag build events by hand, and drag
 * leaves the finger down so the picture catches the gesture mid-way. The caller then sends
 * ACTION_UP with the down time that drag returned. The steps build on each other in order: pause,
 * seek, an upward drag on the right side, an upward drag on the left side, the media key to
 * resume, a tap to hide, and finally back.
 */
package com.c.g.mediacontrol.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import make.sun.quick.Start;

import java.time.Duration;

/**
 * Runs each job of the controller on MediaHost (README) and saves target/screens/media_NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaExample {

    static void idle(long ms) {
        // The main looper is paused in Robolectric; idleFor moves its clock forward by ms and runs
        // every message that falls due in that span, such as the showDefault that MediaHost posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Sends one touch to the view, in its own coordinates. */
    static void touch(View view, long down, int action, float x, float y) {
        // Every event of one gesture must carry the same down time; the event time is the current
        // uptime, and the metastate is 0.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the pooled event once the view has handled it synchronously.
        event.recycle();
    }

    /** Presses at one point and moves to another in steps; returns the down time for the release. */
    static long drag(View view, float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 10; i++) {
            // Ten equal steps ending exactly on the target; from x 0 to 400 the moves land at 40,
            // 80, … 400.
            touch(view, down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        return down;
    }

    @Test
    public void run() throws Exception {
        MediaHost host = Robolectric.buildActivity(MediaHost.class).setup().get();
        View decor = host.getWindow().getDecorView();
        // The decor size places the gestures: three quarters across for the volume drag, one
        // quarter across for the brightness drag, the centre for the tap.
        int w = decor.getWidth(), h = decor.getHeight();
        // Gives the posted showDefault time to run, so the first picture shows the controller.
        idle(1500);
        Start.picture(host, "media_shown");

        // MediaHost starts its clock before the controller appears, so this first click pauses it.
        host.controller.findViewById(id(host, "bmob_id_mc_play_pause")).performClick();
        idle(500);
        Start.picture(host, "media_paused");

        View bar = host.controller.findViewById(id(host, "bmob_id_mc_seekbar"));
        int y = bar.getHeight() / 2;
        // Drags from the bar's left edge to its middle; ACTION_UP is sent only after the picture,
        // so the picture still shows the seek in progress.
        long down = drag(bar, 0, y, bar.getWidth() / 2, y);
        Start.picture(host, "media_seeking");
        touch(bar, down, MotionEvent.ACTION_UP, bar.getWidth() / 2, y);

        // Moves up by half the window height on the right side; on release no move event follows,
        // only the up.
        down = drag(decor, w * 3 / 4, h * 3 / 4, w * 3 / 4, h / 4);
        Start.picture(host, "media_volume");
        touch(decor, down, MotionEvent.ACTION_UP, w * 3 / 4, h / 4);

        down = drag(decor, w / 4, h / 2, w / 4, h / 4);
        Start.picture(host, "media_brightness");
        touch(decor, down, MotionEvent.ACTION_UP, w / 4, h / 4);

        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        idle(1500);
        Start.picture(host, "media_playing");

        // A tap is a down and an up at the same point with no moves between them.
        down = SystemClock.uptimeMillis();
        touch(decor, down, MotionEvent.ACTION_DOWN, w / 2, h / 2);
        touch(decor, down, MotionEvent.ACTION_UP, w / 2, h / 2);
        idle(1000);
        Start.picture(host, "media_hidden");

        host.controller.findViewById(id(host, "bmob_id_img_back")).performClick();
        // MediaHost wires the back button to finish(), so this prints true when the click reached
        // it.
        System.out.println("back pressed, host finishing: " + host.isFinishing());
    }

    /**
     * Resolves the view id by name at run time in the activity's package; getIdentifier returns 0
     * when there is no such name.
     */
    static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
