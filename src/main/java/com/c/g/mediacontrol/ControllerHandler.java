/*
 * Runs the controller's timed work on message codes sent by the controller and its listeners: 1
 * hides the controller, 2 refreshes seek bar, times and play icon and then reposts itself, 3 hides
 * the system bars unless the controller is showing, and 4 and 5 hide the brightness and volume
 * panels. The controller is held weakly, so once the view is collected, queued messages do
 * nothing. Other codes are ignored.
 */
package com.c.g.mediacontrol;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.player.util.Logger;
import com.player.util.TimeFormatter;

import java.lang.ref.WeakReference;

/**
 * use WeakReference to avoid memory leak
 */
final class ControllerHandler extends Handler {

    private WeakReference<VideoMediaController> controllerRef;

    public ControllerHandler(VideoMediaController controller){
        controllerRef = new WeakReference<VideoMediaController>(controller);
    }

    @Override
    public final void handleMessage(Message msg) {
        VideoMediaController controller = controllerRef.get();
        if(controller !=null) {
            long pos;
            switch (msg.what) {
                case 1: // 隐藏控制器
                    controller.hide();
                    break;
                case 2: // 更新进度
                    // This path does not reschedule, so the refresh chain ends while seeking or
                    // hidden. show() and the end of a seek bar drag restart it.
                    if (controller.isSeeking || !controller.isShowing)
                        break;

                    // Stays 0 when no player is set, so the next tick then comes a full second
                    // later.
                    pos = 0;
                    if (controller.mediaPlayer != null && !controller.isSeeking) {
                        pos = controller.mediaPlayer.getCurrentPosition();
                        Logger.log("当前播放点：" + pos);
                        long duration = controller.mediaPlayer.getDuration();
                        Logger.log("总播放时长：" + duration);

                        if (controller.seekBar != null) {
                            if (duration > 0) {
                                // The seek bar max is 1000, so progress is per-mille: pos 30000 of
                                // duration 120000 gives 250. This step is skipped when duration is
                                // zero or negative, which avoids dividing by zero.
                                long progress = 1000L * pos / duration;
                                controller.seekBar.setProgress((int) progress);
                            }

                            int percent = controller.mediaPlayer.getBufferPercentage();
                            Logger.log("百分比：" + percent);
                            // Buffer percent 0-100 is scaled to the 0-1000 bar range, so 45 gives
                            // 450.
                            controller.seekBar.setSecondaryProgress(percent * 10);
                        }

                        // 设置视频总时长
                        controller.duration = duration;

                        // 设置总时长
                        if (controller.totalTimeView != null) {
                            controller.totalTimeView.setText(TimeFormatter.format(controller.duration));
                        }

                        // 设置当前播放时间点
                        if (controller.currentTimeView != null) {
                            controller.currentTimeView.setText(TimeFormatter.format(pos));
                        }
                    }

                    //  下次再发送更新进度消息
                    // Aligns the next tick to the next whole second of playback. For example, pos
                    // 30250 waits 750 ms.
                    sendMessageDelayed(obtainMessage(2), 1000L - (pos % 1000L));

                    controller.updatePlayPauseIcon();
                    break;
                case 3: // 隐藏系统栏
                    if (!controller.isShowing) {
                        controller.setUiVisible(false);
                    }
                    break;
                case 4: // 隐藏亮度面板
                    controller.brightnessLayout.setVisibility(View.GONE);
                    break;
                case 5: // 隐藏音量面板
                    controller.volumeLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
