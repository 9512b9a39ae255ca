/*
 * Click handler for the play/pause button: it toggles playback, then shows the controller and
 * resets its auto-hide to five seconds.
 */
package com.c.g.mediacontrol;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener{

    private VideoMediaController controller;

    PlayPauseClickListener(VideoMediaController controller){
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        controller.togglePlayPause();
        controller.show(5000);
    }
}
