/*
 * Activity that puts VideoMediaController over a plain coloured view and feeds it a player whose
 * position is only elapsed time. It lays out the frame first, then wires the controller to the
 * anchor, player, info view and title. It forwards touches on the video and keys on the window to
 * the controller. Clock keeps its position as an offset plus the uptime at which the current run
 * began, so it needs no thread to advance.
 */
package com.c.g.mediacontrol.example;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.c.g.mediacontrol.InfoView;
import com.c.g.mediacontrol.MediaPlayerControl;
import com.c.g.mediacontrol.VideoMediaController;

/**
 * The host's part: a video area (a plain view) as anchor, a player that only runs a clock, the
 * controller laid over the video, and an InfoView for the seek time.
 */
public class MediaHost extends Activity {

    public VideoMediaController controller;
    public final Clock player = new Clock();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout frame = new FrameLayout(this);
        View video = new View(this);
        video.setBackgroundColor(0xff37474f);
        frame.addView(video);
        // Starts GONE and centred; the controller shows it and writes the seek time into it while
        // the bar is dragged.
        InfoView info = new InfoView(this);
        info.setTextColor(Color.WHITE);
        info.setTextSize(40);
        info.setVisibility(View.GONE);
        frame.addView(info, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // embedded over the video, as when inflated from a layout
        controller = new VideoMediaController(this, null);
        frame.addView(controller);
        setContentView(frame);

        // Back on the controller finishes the whole activity.
        controller.setOnBackClickListener(v -> finish());
        controller.setAnchorView(video);
        controller.setMediaPlayer(player);
        controller.setInfoView(info);
        controller.setVideoTitle("Clock");
        // while the controller is hidden, touches on the video still reach its gestures
        video.setOnTouchListener((v, event) -> controller.onTouchEvent(event));
        // The clock runs from creation, so the controller first finds the player playing.
        player.start();
        // shown once the video is in the window
        video.post(controller::showDefault);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The controller sees every key first; only keys it does not consume fall through to the
        // activity's default handling, such as back.
        return controller.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    /** Plays nothing: its position is a clock that runs while playing. */
    public static class Clock implements MediaPlayerControl {
        /**
         * Milliseconds played up to the last pause or seek.
         */
        long position;
        /**
         * -1 means paused; otherwise the uptime at which the current run began.
         */
        long startedAt = -1;

        public void start() {
            // The guard keeps a second start from resetting the base and losing elapsed time.
            if (startedAt < 0) startedAt = SystemClock.uptimeMillis();
        }

        public void pause() {
            // Folds the running time into position before the clock stops.
            position = getCurrentPosition();
            startedAt = -1;
        }

        public long getDuration() {
            // Fixed at 200000 ms, which the controller shows as 3:20.
            return 200000;
        }

        public long getCurrentPosition() {
            if (startedAt < 0) return position;
            // With position 1000 and a run that began 500 ms ago, this returns 1500; the result
            // never passes the 200000 ms duration.
            return Math.min(getDuration(), position + SystemClock.uptimeMillis() - startedAt);
        }

        public void seekTo(long pos) {
            position = pos;
            // While playing, the base restarts so elapsed time counts from the new position.
            if (startedAt >= 0) startedAt = SystemClock.uptimeMillis();
        }

        public boolean isPlaying() {
            return startedAt >= 0;
        }

        public void onPrepared() {
        }

        public int getBufferPercentage() {
            return 100;
        }
    }
}
