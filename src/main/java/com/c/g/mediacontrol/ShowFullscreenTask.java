/*
 * hide() posts this to the activity's UI thread to set the window's fullscreen flag. show() clears
 * the flag again.
 */
package com.c.g.mediacontrol;

import android.view.WindowManager;

final class ShowFullscreenTask implements Runnable{

    private VideoMediaController controller;

    ShowFullscreenTask(VideoMediaController controller){
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
