package com.c.g.mediacontrol;

/**
 * This interface provides callback for MediaController.
 */
public interface OnHiddenListener {

    /**
     * Called when MediaController disappeared into the background.
     */
    public void onHidden();
}
