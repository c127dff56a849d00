/*
 * Settings screen that toggles a notification flag in the "myflag" preferences and shows the
 * version name. It shows login state from StaticVariable; logging out clears the "mylogin"
 * preferences and resets those fields. Other rows open further screens. Clearing data deletes the
 * files under the external db directory on a worker thread, posts a toast through the main-thread
 * handler, and relaunches the app. onResume refreshes the login text whenever the screen comes
 * back, such as after Page_Login.
 */
package com.solnerel.yunqi.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.bbs.Page_Login;
import com.solnerel.recommend.recommend;
import com.solnerel.share.Page_Share;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

public class PageSetting extends Activity {
	private SharedPreferences mSharedPreferences;
	/**
	 * Created with the activity on the main thread, so the handler is bound to the main looper and
	 * the toast posted from delalldata's worker thread shows on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast.makeText(PageSetting.this, "初始化数据成功！正在重启应用...",
						Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};
	private TextView username;
	private Button btn_login;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);;
		setContentView(R.layout.page_setting);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		mSharedPreferences = getSharedPreferences("myflag",
				Activity.MODE_PRIVATE);
		// A missing key defaults to true, so notifications count as on until the user first
		// toggles them.
		boolean flag = mSharedPreferences.getBoolean("Notification", true);
		if (flag)
			((ImageView) findViewById(R.id.ico_notifly))
					.setImageResource(R.drawable.btn_lightmode_on);
		else
			((ImageView) findViewById(R.id.ico_notifly))
					.setImageResource(R.drawable.btn_lightmode_off);
		// 登录
		username = (TextView) findViewById(R.id.username);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// 注销
				if (StaticVariable.authed && StaticVariable.cookieStore != null) {
					SharedPreferences mSharedPreferences = getSharedPreferences(
							"mylogin", Activity.MODE_PRIVATE);
					SharedPreferences.Editor editor = mSharedPreferences.edit();
					// clear removes every key in "mylogin", not only the credentials.
					editor.clear();
					editor.commit();
					StaticVariable.cookieStore = null;
					// The anonymous defaults set here are the values the rest of the app reads
					// after logout.
					StaticVariable.username = "匿名用户";
					StaticVariable.password = "qian";
					StaticVariable.authed = false;
					StaticVariable.sex = 0;
					StaticVariable.grade = 0;
					username.setText("尚未登录");
					btn_login.setText("马上登录");
				} else {
					Intent intent = new Intent();
					intent.setClass(PageSetting.this, Page_Login.class);
					startActivity(intent);
				}
			}
		});
		String versionName = "";
		// If the package lookup fails, versionName stays empty and the label shows with nothing
		// after it.
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		((TextView) findViewById(R.id.txt_ver)).setText("软件版本：" + versionName);

		LinearLayout btn_profile = (LinearLayout) findViewById(R.id.btn_profile);
		LinearLayout btn_recommend = (LinearLayout) findViewById(R.id.btn_recommend);
		LinearLayout btn_about = (LinearLayout) findViewById(R.id.btn_about);
		LinearLayout btn_contact = (LinearLayout) findViewById(R.id.btn_contact);
		LinearLayout btn_introduce = (LinearLayout) findViewById(R.id.btn_introduce);
		LinearLayout btn_share = (LinearLayout) findViewById(R.id.btn_share);
		LinearLayout btn_clear = (LinearLayout) findViewById(R.id.btn_clear);

		((LinearLayout) findViewById(R.id.btn_notifly))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						SharedPreferences.Editor editor = mSharedPreferences
								.edit();
						// The stored value is read on each tap, not a cached field, so each tap
						// flips whatever was last committed.
						boolean flag = mSharedPreferences.getBoolean(
								"Notification", true);
						if (flag) {
							editor.putBoolean("Notification", false);
							((ImageView) findViewById(R.id.ico_notifly))
									.setImageResource(R.drawable.btn_lightmode_off);
						} else {
							editor.putBoolean("Notification", true);
							((ImageView) findViewById(R.id.ico_notifly))
									.setImageResource(R.drawable.btn_lightmode_on);
						}
						editor.commit();
					}
				});
		// With ad at 0 the recommend and share rows are hidden; their listeners are still attached
		// below.
		if (StaticVariable.ad == 0) {
			btn_recommend.setVisibility(View.GONE);
			btn_share.setVisibility(View.GONE);
		}
		btn_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(PageSetting.this, Page_Share.class);
				startActivity(intent);

				overridePendingTransition(R.anim.popup_enter2,
						R.anim.popup_exit2);
			}
		});
		btn_profile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(PageSetting.this, Page_ProfileSetting.class);
				startActivity(intent);

				overridePendingTransition(R.anim.popup_enter2,
						R.anim.popup_exit2);
			}
		});
		btn_recommend.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(PageSetting.this, recommend.class);
				startActivity(intent);

				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});
		btn_about.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(PageSetting.this, PageAbout.class);
				startActivity(intent);

				overridePendingTransition(R.anim.popup_enter2,
						R.anim.popup_exit2);
			}
		});
		btn_contact.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(PageSetting.this, PageContact.class);
				startActivity(intent);

				overridePendingTransition(R.anim.popup_enter2,
						R.anim.popup_exit2);
			}
		});
		btn_introduce.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(PageSetting.this, Page_Introduce.class);
				Bundle mbundle = new Bundle();
				// Page_Introduce reads the "pagein" extra; this screen passes 21.
				mbundle.putInt("pagein", 21);
				intent.putExtras(mbundle);
				startActivity(intent);

				overridePendingTransition(R.anim.popup_enter2,
						R.anim.popup_exit2);
			}
		});
		btn_clear.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				new AlertDialog.Builder(PageSetting.this)
						.setTitle("清除所有数据")
						.setMessage("您将要清除所有数据，恢复到首次安装软件状态，是否确定执行？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										// Deletion runs off the main thread, so delalldata, and
										// the finish and startActivity inside restartApplication,
										// run on this worker thread.
										new Thread(new Runnable() {
											@Override
											public void run() {
												delalldata();
											}
										}).start();
									}
								}).setNegativeButton("取消", null).create()
						.show();

			}
		});

		ImageButton ImageButton_back = (ImageButton) findViewById(R.id.ImageButton_back);
		ImageButton_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (StaticVariable.authed && StaticVariable.cookieStore != null) {
			username.setText(StaticVariable.username);
			btn_login.setText("注销");
		} else {
			username.setText("尚未登录");
			btn_login.setText("马上登录");
		}
	}

	/**
	 * The second argument, false, empties the db directory but keeps the directory itself. The
	 * toast is then queued 50 ms ahead through the handler and the app relaunches.
	 */
	public void delalldata() {
		// 删除数据库目录下的文件
		try {
			deleteFolderFile(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/data/yunqi/db", false);

			Message msg = new Message();
			msg.what = 1;
			// Sending through the handler moves the toast onto the main thread.
			handler.sendMessageDelayed(msg, 50);
			restartApplication();
		} catch (IOException e) {
		}
	}

	private void restartApplication() {
		finish();
		Intent intent = getPackageManager().getLaunchIntentForPackage(
				getPackageName());
		// CLEAR_TOP clears any activities above the launch activity if it is already in the task,
		// so the app comes back at its entry screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Walks depth-first: every child is deleted with deleteThisPath true, and the starting path
	 * only if asked. For db holding a, b and subfolder s with c, the order is a, b, c, then s once
	 * it is empty, and db is kept.
	 */
	public void deleteFolderFile(String filePath, boolean deleteThisPath)
			throws IOException {
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);

			if (file.isDirectory()) {// 如果下面还有文件
				// listFiles returns null for an unreadable directory, whose children are then left.
				File files[] = file.listFiles();
				for (int i = 0; files != null && i < files.length; i++) {
					deleteFolderFile(files[i].getAbsolutePath(), true);
				}
			}
			if (deleteThisPath) {
				// A path that is not a directory, including one that does not exist, goes to
				// delete, which then just returns false.
				if (!file.isDirectory()) {// 如果是文件，删除
					file.delete();
				} else {// 目录
					String[] rest = file.list();
					// A directory is deleted only once it is empty, so one still holding an
					// undeletable child is left.
					if (rest != null && rest.length == 0) {// 目录下没有文件或者目录，删除
						file.delete();
					}
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
