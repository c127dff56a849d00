/*
 * Stand-in for the Umeng analytics SDK class com.umeng.analytics.MobclickAgent. Only the calls the
 * app makes are here, and they do nothing: no statistics are collected or sent.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}
}
