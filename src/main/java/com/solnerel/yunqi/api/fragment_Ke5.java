/*
 * Builds the settings screen, wiring each row to its action. It reads the "myflag" preferences for
 * a notification toggle and shows login state taken from StaticVariable globals, which onResume
 * refreshes. Logging out clears the "mylogin" preferences and resets those globals to anonymous
 * values. Clearing data confirms in a dialog, then on a worker thread empties a folder on external
 * storage, posts a toast through a Handler and relaunches the app.
 */
package com.solnerel.yunqi.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnerel.bbs.Page_Login;
import com.solnerel.recommend.recommend;
import com.solnerel.share.Page_Share;

import java.io.File;
import java.io.IOException;

@SuppressLint("InflateParams")
public class fragment_Ke5 extends Fragment {

	private View mView;
	/**
	 * username and btn_login are kept as fields because both the logout click and onResume rewrite
	 * their text.
	 */
	private TextView username;
	private Button btn_login;
	/**
	 * This holds the "myflag" file, shared by the initial icon setup and the notification toggle.
	 */
	private SharedPreferences mSharedPreferences;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.page_setting, null);
		mSharedPreferences = getActivity().getSharedPreferences("myflag",
				Activity.MODE_PRIVATE);

		// The key defaults to true, so on a fresh install the icon starts in the on state.
		if (mSharedPreferences.getBoolean("Notification", true)) {
			((ImageView) mView.findViewById(R.id.ico_notifly))
					.setImageResource(R.drawable.btn_lightmode_on);
		} else {

			((ImageView) mView.findViewById(R.id.ico_notifly))
					.setImageResource(R.drawable.btn_lightmode_off);
		}
		 
    	  username = (TextView) mView.findViewById(R.id.username);
    	  btn_login = (Button) mView.findViewById(R.id.btn_login);
    	  btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Logged in means authed is true and cookieStore is non-null, the same test
				// onResume uses.
				if(StaticVariable.authed && StaticVariable.cookieStore != null){
					// clear() wipes the whole "mylogin" file and commit() writes it synchronously.
					// The labels are reset here directly, because onResume does not run while the
					// screen stays in front.
					SharedPreferences.Editor editor = getActivity().getSharedPreferences("mylogin", Activity.MODE_PRIVATE).edit();
					editor.clear();
					editor.commit();
					StaticVariable.cookieStore = null;
					StaticVariable.username =  "匿名用户";
					StaticVariable.password = "qian";
					StaticVariable.authed = false;
					StaticVariable.sex = 0;
					StaticVariable.grade=0;
					username.setText("尚未登录");
					btn_login.setText("马上登录");
				}else{
					// Opens Page_Login; when the user comes back, onResume updates the labels.
					Intent intent = new Intent();
					intent.setClass(getActivity(), Page_Login.class);
					startActivity(intent);
				}
			}
		});

		// If the package lookup fails, versionName stays empty, so the label shows only its
		// prefix.
		String versionName = "";
		try {
			PackageInfo packageInfo = getActivity().getPackageManager()
					.getPackageInfo(getActivity().getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// ignore
		}

		((TextView) mView.findViewById(R.id.txt_ver)).setText("软件版本："
				+ versionName);

		LinearLayout profileBtn = (LinearLayout) mView
				.findViewById(R.id.btn_profile);
		LinearLayout recommendBtn = (LinearLayout) mView
				.findViewById(R.id.btn_recommend);
		LinearLayout aboutBtn = (LinearLayout) mView.findViewById(R.id.btn_about);
		LinearLayout contactBtn = (LinearLayout) mView
				.findViewById(R.id.btn_contact);
		LinearLayout IntroduceBtn = (LinearLayout) mView
				.findViewById(R.id.btn_introduce);
		LinearLayout ShareBtn = (LinearLayout) mView
				.findViewById(R.id.btn_share);
		LinearLayout clearBtn = (LinearLayout) mView
				.findViewById(R.id.btn_clear);
		LinearLayout notiflyBtn = (LinearLayout) mView
				.findViewById(R.id.btn_notifly);

		notiflyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				// Reads the current value (defaulting to true), writes its opposite and swaps the
				// icon to match. For example, a missing key counts as true, so the first tap
				// stores false and shows the off icon.
				if (mSharedPreferences.getBoolean("Notification", true)) {
					editor.putBoolean("Notification", false);
					((ImageView) mView.findViewById(R.id.ico_notifly))
							.setImageResource(R.drawable.btn_lightmode_off);
				} else {
					editor.putBoolean("Notification", true);
					((ImageView) mView.findViewById(R.id.ico_notifly))
							.setImageResource(R.drawable.btn_lightmode_on);
				}
				editor.commit();
			}
		});

		// When StaticVariable.ad is 0, the recommend and share rows are hidden; their listeners
		// are still attached below.
		if (StaticVariable.ad == 0) {
			recommendBtn.setVisibility(View.GONE);
			ShareBtn.setVisibility(View.GONE);
		}
		ShareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(getActivity(),Page_Share.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.popup_enter2, R.anim.popup_exit2);
			}
		});
		profileBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), Page_ProfileSetting.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.popup_enter2,
						R.anim.popup_exit2);
			}
		});

		recommendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), recommend.class);
				startActivity(intent);
				// Unlike the other rows, which use the popup animations, this one uses the
				// platform fade animations.
				getActivity().overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);
			}
		});
		aboutBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), PageAbout.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.popup_enter2,
						R.anim.popup_exit2);
			}
		});

		contactBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), PageContact.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.popup_enter2,
						R.anim.popup_exit2);
			}
		});

		IntroduceBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), Page_Introduce.class);
				Bundle bundle = new Bundle();
				// Passes the integer 21 to Page_Introduce under the "pagein" key.
				bundle.putInt("pagein", 21);
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.popup_enter2,
						R.anim.popup_exit2);
			}
		});

		clearBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the positive button starts deletion, and it does so on a new thread so file
				// work stays off the UI thread; the negative button has no listener and just
				// closes the dialog.
				new AlertDialog.Builder(getActivity())
						.setTitle("清除所有数据")
						.setMessage("您将要清除所有数据，恢复到首次安装软件状态，是否确定执行？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										new Thread(new Runnable() {
											public void run() {
												delalldata();
											}
										}).start();
									}
								}).setNegativeButton("取消", null).create()
						.show();
			}
		});

		((ImageButton) mView.findViewById(R.id.ImageButton_back))
				.setOnClickListener(new View.OnClickListener() {
					// Despite its id, the back button opens Page_ProfileSetting instead of closing
					// this screen.
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), Page_ProfileSetting.class);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.popup_enter2,
								R.anim.popup_exit2);
					}
				});

		return mView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the labels catch up after returning from Page_Login.
		if(StaticVariable.authed && StaticVariable.cookieStore != null){
			username.setText(StaticVariable.username);
			btn_login.setText("注销");
		}else{
			username.setText("尚未登录");
			btn_login.setText("马上登录");
		}
	}

	public void onPause() {
		super.onPause();
	}

	/**
	 * A Handler built with no Looper binds to the thread that constructs the fragment. This lets
	 * the worker thread in delalldata show the toast through a message. Only what == 1 is handled.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Toast mToast = Toast.makeText(getActivity(),
						"初始化数据成功！正在重启应用...", Toast.LENGTH_SHORT);
				mToast.show();
				break;
			}
		}
	};

	/**
	 * Runs on the worker thread started by the clear dialog. It empties "<external
	 * storage>/data/yunqi/db" but keeps the folder itself, because the flag is false. It then
	 * queues the toast 50 ms later and relaunches the app; an IOException skips both steps
	 * silently.
	 */
	public void delalldata() {
		try {
			String sdpath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/data/yunqi/db";
			// 删除文件*
			deleteFolderFile(sdpath, false);
			Message message = new Message();
			message.what = 1;
			handler.sendMessageDelayed(message, 50);
			restartApplication();
		} catch (IOException e) {
		}
	}

	private void restartApplication() {
		// The current activity is finished first, then the package's launch intent is started with
		// FLAG_ACTIVITY_CLEAR_TOP.
		getActivity().finish();
		Intent i = getActivity().getPackageManager()
				.getLaunchIntentForPackage(getActivity().getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
	}

	/**
	 * Walks the tree depth first: children are deleted with deleteThisPath true before their
	 * parent is considered. Called as ("db", false) with db/a.db and db/sub/b.db, it deletes b.db,
	 * then sub once it is empty, then a.db, and keeps db. A null or empty path does nothing, and a
	 * directory whose listFiles() returns null has no children visited.
	 */
	public void deleteFolderFile(String filePath, boolean deleteThisPath)
			throws IOException {
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file.isDirectory()) {// 处理目录
				File files[] = file.listFiles();
				for (int i = 0; files != null && i < files.length; i++) {
					deleteFolderFile(files[i].getAbsolutePath(), true);
				}
			}
			if (deleteThisPath) {
				if (!file.isDirectory()) {// 如果是文件，删除
					file.delete();
				} else {// 目录
					String[] rest = file.list();
					// A directory is removed only if it is empty after its children are processed;
					// the results of File.delete are not checked, so a child that fails to delete
					// keeps its parent in place.
					if (rest != null && rest.length == 0) {// 目录下没有文件或者目录，删除
						file.delete();
					}
				}
			}
		}
	}

}
