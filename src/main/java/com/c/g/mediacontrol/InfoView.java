/*
 * TextView with the two usual constructors, the attribute one letting it be inflated from XML; the
 * controller writes into it what it shows.
 */
package com.c.g.mediacontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text the host places over the video; while the seek bar is dragged it shows the seek time.
 */
public class InfoView extends TextView {

    public InfoView(Context context) {
        super(context);
    }

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
