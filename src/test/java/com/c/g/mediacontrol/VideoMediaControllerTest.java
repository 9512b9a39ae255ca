/*
 * Drives VideoMediaController through MediaHost from the example folder under Robolectric. A fresh
 * host is built for each test, and the main looper is then advanced by hand. Touches and key
 * presses are built as the user's would be and sent to the window, the seek bar or the activity.
 * The checks read the controller's visibility, the play/pause icon, the time labels, the InfoView
 * text, the host's clock and the music stream volume in AudioManager.
 */
package com.c.g.mediacontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.g.mediacontrol.example.MediaHost;

import make.sun.quick.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The controller as the example host (example/) uses it, driven by touches and keys on the host.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoMediaControllerTest {

    private MediaHost host;
    private VideoMediaController controller;
    private View screen;

    @Before
    public void open() {
        // setup() runs create, start and resume; the short idle then runs the showDefault that
        // MediaHost posted, so each test begins with the controller shown.
        host = Robolectric.buildActivity(MediaHost.class).setup().get();
        controller = host.controller;
        screen = host.getWindow().getDecorView();
        idle(100);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View view, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Presses, moves in steps and lets go. */
    private static void drag(View view, float x1, float y1, float x2, float y2) {
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 10; i++) {
            touch(view, down, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
        }
        touch(view, down, MotionEvent.ACTION_UP, x2, y2);
    }

    /**
     * A drag of zero length: down, ten moves on the same point and up at the centre; the idle lets
     * the show or hide finish.
     */
    private void tap() {
        drag(screen, screen.getWidth() / 2, screen.getHeight() / 2, screen.getWidth() / 2, screen.getHeight() / 2);
        idle(500);
    }

    /**
     * A full down/up pair, so the test can check that one press toggles only once.
     */
    private void press(int keyCode) {
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        host.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void showsHidesAfterFiveSecondsAndTapToggles() {
        assertTrue(controller.isShowing());
        // Five seconds with no input is enough for the controller to hide.
        idle(5000);
        assertFalse(controller.isShowing());
        assertEquals(View.GONE, controller.getVisibility());
        tap();
        assertTrue(controller.isShowing());
        assertEquals(View.VISIBLE, controller.getVisibility());
        tap();
        assertFalse(controller.isShowing());
    }

    @Test
    public void buttonAndMediaKeyToggleOncePerPress() {
        ImageView button = (ImageView) controller.findViewById(R.id.bmob_id_mc_play_pause);
        button.performClick();
        assertFalse(host.player.isPlaying());
        assertEquals(R.drawable.bmob_video_control_play, shadowOf(button.getDrawable()).getCreatedFromResId());
        press(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(host.player.isPlaying());
        assertEquals(R.drawable.bmob_video_control_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void seekBarSeeksWithTheTimeShown() {
        controller.setEnabled(false);
        controller.setEnabled(true);
        View bar = controller.findViewById(R.id.bmob_id_mc_seekbar);
        TextView current = (TextView) controller.findViewById(R.id.bmob_id_mc_current_time);
        // 200000 ms of duration shows as 3:20.
        assertEquals("3:20", ((TextView) controller.findViewById(R.id.bmob_id_mc_total_time)).getText().toString());
        long down = SystemClock.uptimeMillis();
        touch(bar, down, MotionEvent.ACTION_DOWN, 0, bar.getHeight() / 2);
        // Half the bar's width maps to half of 200000 ms, so 100000 ms, shown as 1:40 while the
        // finger is still down.
        touch(bar, down, MotionEvent.ACTION_MOVE, bar.getWidth() / 2, bar.getHeight() / 2);
        assertEquals(View.VISIBLE, controller.infoView.getVisibility());
        assertEquals("1:40", controller.infoView.getText().toString());
        touch(bar, down, MotionEvent.ACTION_UP, bar.getWidth() / 2, bar.getHeight() / 2);
        // The seek reaches the player only on release, and the InfoView is hidden again at that
        // point.
        assertEquals(100000, host.player.getCurrentPosition());
        assertEquals("1:40", current.getText().toString());
        assertEquals(View.GONE, controller.infoView.getVisibility());
    }

    @Test
    public void rightHalfDragAndVolumeKeySetTheVolume() {
        AudioManager audio = (AudioManager) host.getSystemService(AudioManager.class);
        // Starts the music stream at 2 so the upward drag has room to raise it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        int w = screen.getWidth(), h = screen.getHeight();
        drag(screen, w * 3 / 4, h * 3 / 4, w * 3 / 4, h / 4);
        // The label is a share of the stream's maximum; with Robolectric's default music maximum
        // of 15, 9 gives 60%.
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("60%", ((TextView) controller.findViewById(R.id.bmob_id_tv_volume_percent)).getText().toString());
        // The volume key goes through host.dispatchKeyEvent to the controller and raises the
        // stream by one step.
        press(KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
