package com.qhad.ads.sdk.adcore;

import android.app.Activity;

/**
 * Stand-in for the Qhad ad SDK's floating banner that the song list may ask for. It shows no ad.
 */
public class Qhad {
	public enum FLOAT_BANNER_SIZE {
		SIZE_DEFAULT
	}

	public enum FLOAT_LOCATION {
		BOTTOM
	}

	public static void showFloatbannerAd(Activity activity, String adId, boolean closable,
			FLOAT_BANNER_SIZE size, FLOAT_LOCATION location) {
	}
}
