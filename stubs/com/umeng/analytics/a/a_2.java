package com.umeng.analytics.a;

import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

/**
 * Stand-in for the Umeng analytics SDK entry points that LoadingActivity calls. It reports
 * nothing and knows no online parameters: e(Context, String) answers "" for every key.
 */
public class a_2 {
	public static void e(boolean debugMode) {
	}

	public static void f(Context context) {
	}

	public static void d(Context context) {
	}

	public static String e(Context context, String key) {
		return "";
	}

	public static void a(UmengOnlineConfigureListener listener) {
	}

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}
}
