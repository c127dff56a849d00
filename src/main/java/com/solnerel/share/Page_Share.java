/*
 * Opens the system share chooser with a fixed plain-text subject and message, then finishes at
 * once, so this activity never shows a screen of its own.
 */
package com.solnerel.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Hands the app's share text to Android's share chooser and closes.
 */
public class Page_Share extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, "孕期手册");
		send.putExtra(Intent.EXTRA_TEXT, "我正在用这款孕期手册记录孕期280天：每日提醒、每周知识、孕期食谱和实用工具，推荐给你！");
		startActivity(Intent.createChooser(send, "分享到"));
		finish();
	}
}
