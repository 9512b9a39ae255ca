/*
 * Whenever the hide-navigation flag is cleared, queues message 3 so the handler re-hides the
 * system bars after five seconds, unless the controller is then showing.
 */
package com.c.g.mediacontrol;

import android.view.View;

final class SystemUiListener implements View.OnSystemUiVisibilityChangeListener{

    private VideoMediaController controller;

    SystemUiListener(VideoMediaController controller){
        this.controller = controller;
    }

    @Override
    public final void onSystemUiVisibilityChange(int flags) {
        if ((flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            controller.handler.sendEmptyMessageDelayed(3, 5000L);
        }
    }
}
