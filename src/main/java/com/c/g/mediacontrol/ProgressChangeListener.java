/*
 * Handles user drags on the 0-1000 seek bar. Starting a drag marks the controller as seeking,
 * keeps it shown for an hour and stops the progress refresh. Moving maps the bar value to a
 * position and updates the time labels. Releasing seeks, unmutes and restarts the refresh one
 * second later. With instant seeking, the player seeks on every move with music muted; if it was
 * paused, it plays during the drag and is paused again at the end.
 */
package com.c.g.mediacontrol;

import android.media.AudioManager;
import android.view.View;
import android.widget.SeekBar;

import com.player.util.Logger;
import com.player.util.TimeFormatter;

final class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {

    private VideoMediaController controller;
    /**
     * Records whether playback was stopped when the drag began, so instant seeking can pause again
     * on release.
     */
    private boolean wasPaused;

    ProgressChangeListener(VideoMediaController controller) {
        this.controller = controller;
        this.wasPaused = false;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Progress set by the refresh tick also arrives here and must not seek.
        if (!fromUser)
            return;

        // 根据当前进度设置播放定位
        long newPosition = controller.duration * progress / 1000L;
        // The position is duration times progress over 1000, so progress 250 of duration 120000
        // gives 30000.
        String time = TimeFormatter.format(newPosition);
        if (controller.instantSeeking) {
            controller.mediaPlayer.seekTo(newPosition);
        }
        if (controller.infoView != null) {
            controller.infoView.setText(time);
        }
        if (controller.currentTimeView != null) {
            controller.currentTimeView.setText(time);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar bar) {
        Logger.log("onStartTrackingTouch:progress = " + bar.getProgress());
        controller.dragCount++;
        controller.isSeeking = true;
        controller.show(3600000);
        wasPaused = !controller.mediaPlayer.isPlaying();
        controller.handler.removeMessages(2);

        if (controller.instantSeeking) {
            controller.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            if (wasPaused) {
                controller.mediaPlayer.start();
            }
        }

        if (controller.infoView != null) {
            controller.infoView.setText("");
            controller.infoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {

        long newPosition = controller.duration * bar.getProgress() / 1000L;
        Logger.log("拖拽结束后的时间点= "+ newPosition);
        if (!controller.instantSeeking)
            controller.mediaPlayer.seekTo(newPosition);
        else {
            if (wasPaused)
                controller.mediaPlayer.pause();
        }

        if (controller.infoView != null){
            controller.infoView.setText("");
            controller.infoView.setVisibility(View.GONE);
        }

        controller.show(5000);

        // 重新开始更新进度
        controller.handler.removeMessages(2);
        controller.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        controller.isSeeking = false;
        controller.handler.sendEmptyMessageDelayed(2, 1000L);
    }
}
