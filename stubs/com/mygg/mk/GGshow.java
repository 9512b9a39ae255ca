package com.mygg.mk;

import android.content.Context;

/**
 * Stand-in for the "mygg" ad SDK's ad view that the song list creates and shows on resume. It
 * shows no ad.
 */
public class GGshow {
	public GGshow(Context context) {
	}

	public void show() {
	}
}
