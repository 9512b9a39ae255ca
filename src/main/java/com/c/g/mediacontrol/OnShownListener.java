/*
 * Callback run when show() makes a hidden controller visible.
 */
package com.c.g.mediacontrol;

public interface OnShownListener {
    void onShown();
}
