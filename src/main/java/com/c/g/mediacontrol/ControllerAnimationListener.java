/*
 * Once hide()'s slide-out animation ends, makes both controller bars GONE and restarts the
 * five-second delay before the system bars are hidden.
 */
package com.c.g.mediacontrol;

import android.view.View;
import android.view.animation.Animation;

final class ControllerAnimationListener implements Animation.AnimationListener{

    private VideoMediaController controller;

    ControllerAnimationListener(VideoMediaController controller){
        this.controller = controller;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The bars become GONE only after the animation ends, so they stay drawn while sliding
        // out.
        controller.bottomLayout.setVisibility(View.GONE);
        controller.topLayout.setVisibility(View.GONE);

        // 5秒后隐藏系统栏
        controller.handler.removeMessages(3);
        controller.handler.sendEmptyMessageDelayed(3, 5000L);
    }
}
