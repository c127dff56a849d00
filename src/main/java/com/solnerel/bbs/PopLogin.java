/*
 * Shows a centred login popup over a host activity and signs the user in from it. showPopupLogin
 * inflates the layout and wires three controls. Login runs an AsyncTask that sends the account and
 * the transformed password through HttpHelper.invoke. Register opens Page_Register, and the cancel
 * image just closes the popup. The activity given to the constructor hosts the dialog, the toasts
 * and the preferences, while context is used only for the inflater.
 */
package com.solnerel.bbs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.solnerel.yunqi.api.R;
import com.solnerel.yunqi.api.StaticVariable;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PopLogin
{
	private EditText       edtAccount;
	private EditText       edtPassword;
	/**
	 * Set by the constructor and used for dialogs, toasts, preferences and starting Page_Register.
	 * It must be non-null before the popup's handlers fire.
	 */
	private Activity MYactivity = null;

	public PopLogin(Activity myactivity)
	{
		this.MYactivity = myactivity;
	}

	public void showPopupLogin(final Context context,final View parent)
	{
		final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View vPopupWindow = layoutInflater.inflate(R.layout.bbspopup_login, null,false);

		// The last argument makes the window focusable, so its edit texts can take keyboard input.
		final PopupWindow pwwin = new PopupWindow(vPopupWindow, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		pwwin.setAnimationStyle(R.style.PopupAnimation2);
		pwwin.setBackgroundDrawable(new BitmapDrawable());
		pwwin.showAtLocation(parent, Gravity.CENTER, 0, 0);

		Button btnLogin = (Button) vPopupWindow.findViewById(R.id.login);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The fields are looked up on each press and kept in members so doInBackground can
				// read them.
				edtAccount = (EditText) vPopupWindow.findViewById(R.id.username);
				edtPassword = (EditText) vPopupWindow.findViewById(R.id.password);
				new AsyncTask<Void, Void, String>() {
					String account;
					String password;
					private ProgressDialog progressDialog;
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						progressDialog = new ProgressDialog(MYactivity);
						// The user cannot dismiss the dialog, so it stays up until onPostExecute
						// cancels it.
						progressDialog.setCancelable(false);
						progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setTitle("登录中，请稍后...");
						progressDialog.show();//显示

					}

					@Override
					protected String doInBackground(Void... arg0) {
						account = edtAccount.getText().toString();
						password = edtPassword.getText().toString();
						CryptoTools mycrypt=new CryptoTools();
						// Uses the same CryptoTools.tomd5 transform as Page_Register, so both
						// paths store the password in the same form.
						password = mycrypt.tomd5(password);
						List<NameValuePair> myparm = new ArrayList<NameValuePair>();
						myparm.add(new BasicNameValuePair("account", account));
						myparm.add(new BasicNameValuePair("password",password));
						String result = null;
						try {
							// Any exception is swallowed and leaves result null, which
							// onPostExecute reports as a network failure.
							result = HttpHelper.invoke("Register", myparm,MYactivity);
						} catch (Exception e) {
						}
						return result;
					}
					@Override
					protected void onPostExecute(String result) {
						progressDialog.cancel();
						if (result == null) {
							Toast.makeText(MYactivity, "登录失败！请检查网络！",
									Toast.LENGTH_SHORT).show();
							return;
						}
						JSONObject JSONresult;
						try {
							// Parses the same reply shape as registration. A malformed body or a
							// missing key shows a generic failure toast instead of the server
							// message.
							JSONresult = new JSONObject(result);
							String mString = JSONresult.getString("Result");
							if (JSONresult.getBoolean("IsSuccess"))
							{
								Toast.makeText(MYactivity, mString,
										Toast.LENGTH_SHORT).show();
								StaticVariable.authed = true;
								StaticVariable.sex = JSONresult.getInt("Sex");
								StaticVariable.grade = JSONresult.getInt("Ugrade");
								SharedPreferences mylogin = MYactivity.getSharedPreferences(
										"mylogin", Activity.MODE_PRIVATE);
								SharedPreferences.Editor editor = mylogin.edit();
								editor.putBoolean("login", StaticVariable.authed);
								editor.putInt("sex", StaticVariable.sex);
								// Fills the same StaticVariable fields and "mylogin" keys as a
								// successful registration.
								StaticVariable.username = account;
								StaticVariable.password = password;
								editor.putString("user", StaticVariable.username);
								// Stores whatever StaticVariable.cookieStore holds at this point;
								// nothing in this class sets it.
								editor.putString("cookie", StaticVariable.cookieStore);
								editor.putString("password", StaticVariable.password);
								editor.putInt("grade", StaticVariable.grade);
								editor.commit();
								// The popup closes only on success, so a rejected login leaves the
								// fields open for another try.
								pwwin.dismiss();														
							} else {
								Toast.makeText(MYactivity, mString,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							Toast.makeText(MYactivity, "登录失败！",
									Toast.LENGTH_SHORT).show();
						}
					}
				}.execute();
			}
		});
		 
		Button btnRegister = (Button) vPopupWindow.findViewById(R.id.register);
		btnRegister.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens registration with a fade and closes the popup. The host activity is not
				// finished.
				Intent intent = new Intent();
				intent.setClass(MYactivity, Page_Register.class);
				MYactivity.startActivity(intent);
				MYactivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				pwwin.dismiss();
			}
		});
		ImageView ivCancel=(ImageView)vPopupWindow.findViewById(R.id.ivCancel);
		ivCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 取消登录，关闭窗口
				pwwin.dismiss();
			}
		});
	}
}
