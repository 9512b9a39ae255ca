/*
 * Turns gestures reported by the gesture detector into player actions. A gesture's start records
 * the window brightness and the music volume. Brightness and volume slides add the slide fraction
 * to those recorded values, apply the clamped result and show a percentage panel, which the
 * handler hides 500 ms after the last update. A single tap toggles the controller and a double tap
 * toggles playback.
 */
package com.c.g.mediacontrol;

import android.media.AudioManager;
import android.view.View;
import android.view.WindowManager;

import cn.bmob.v3.c.of;

import com.player.ui.gesture.GestureCallback;

import java.math.BigDecimal;

final class VideoGestureListener implements GestureCallback{

    private VideoMediaController controller;

    VideoGestureListener(VideoMediaController controller){
        this.controller = controller;
    }

    @Override
    public final void onGestureStart() {
        controller.brightness = controller.activity.getWindow().getAttributes().screenBrightness;
        controller.startVolume = controller.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
        // A non-positive screenBrightness, such as the window default of -1, is replaced by 0.5 so
        // slides start from a usable level.
        if (controller.brightness <= 0.00f) {
            controller.brightness = 0.50f;
        }
        // Small positive values are raised to the 0.01 floor that slides also use.
        if (controller.brightness < 0.01f) {
            controller.brightness = 0.01f;
        }

        if (controller.startVolume < 0) {
            controller.startVolume = 0;
        }
    }

    @Override
    public final void onBrightnessSlide(float percent) {
        WindowManager.LayoutParams attributes = controller.activity.getWindow().getAttributes();
        // The slide is added to the level recorded at gesture start, so 0.5 plus a 0.2 slide gives
        // 0.7, clamped to 0.01-1.0.
        attributes.screenBrightness = controller.brightness + percent;
        if (attributes.screenBrightness > 1.0f) {
            attributes.screenBrightness = 1.0f;
        } else if (attributes.screenBrightness < 0.01f) {
            attributes.screenBrightness = 0.01f;
        }
        controller.activity.getWindow().setAttributes(attributes);
        float value = controller.activity.getWindow().getAttributes().screenBrightness;
        controller.brightnessLayout.setVisibility(View.VISIBLE);
        controller.volumeLayout.setVisibility(View.GONE);
        if(value > 0){
            controller.brightnessIcon.setImageResource(of.D(controller.activity).l("bmob_video_drawable_brightness"));
        }else{
            controller.brightnessIcon.setImageResource(of.D(controller.activity).l("bmob_video_drawable_darkness"));
        }

        // The float goes through its string form and is rounded half-up to a whole percent, so 0.7
        // shows as 70%.
        BigDecimal shownPercent = new BigDecimal(String.valueOf(value * 100));
        shownPercent = shownPercent.setScale(0, BigDecimal.ROUND_HALF_UP);
        controller.brightnessPercentView.setText(shownPercent + "%");

        // 500毫秒后隐藏亮度面板
        controller.handler.removeMessages(4);
        controller.handler.sendEmptyMessageDelayed(4,500);
    }

    @Override
    public final void onGestureEnd() {
        // Only the volume panel hides at once. The brightness panel waits for its delayed message
        // 4.
        controller.volumeLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onVolumeSlide(float percent) {
        // The slide fraction of the maximum is truncated and added to the start volume: max 15,
        // start 5 and slide 0.3 give 4 + 5 = 9. setVolume then clamps the result.
        int value = (int) (controller.maxVolume * percent) + controller.startVolume;
        controller.setVolume(value);
    }

    @Override
    public final void onSingleTap() {
        if (controller.isShowing) {
            controller.hide();
        } else {
            controller.showDefault();
        }

        if(controller.mediaPlayer.getBufferPercentage() >= 100)
        {
            controller.mediaPlayer.onPrepared();
        }

    }

    @Override
    public final void onProgressSlide(float percent) {
        long current = controller.mediaPlayer.getCurrentPosition();
        long duration = controller.mediaPlayer.getDuration(); // 获取视频总时长
    }

    @Override
    public final void onDoubleTap() {
        controller.togglePlayPause();
    }
}
