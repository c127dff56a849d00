/*
 * A login screen that reads the account and password when the login button is pressed, runs the
 * password through CryptoTools.tomd5, and sends both through HttpHelper.invoke("Register") in an
 * AsyncTask. On an IsSuccess reply it sets the shared login state in StaticVariable, saves it to
 * the "mylogin" preferences and closes itself. The back button closes the screen, and the register
 * button opens Page_Register and closes this one.
 */
package com.solnerel.bbs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solnerel.yunqi.api.R;
import com.solnerel.yunqi.api.StaticVariable;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Page_Login extends Activity
{

	private EditText edtAccount;
	private EditText edtPassword;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_bbslogin);
		((Button) findViewById(R.id.login))
				.setOnClickListener(new View.OnClickListener()
				{
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v)
					{
						// The input fields are looked up again on each click, before the task that
						// reads them starts.
						edtAccount = (EditText) findViewById(R.id.username);
						edtPassword = (EditText) findViewById(R.id.password);
						new AsyncTask<Void, Void, String>()
						{

							private ProgressDialog progressDialog;
							String account;
							String password;
							@Override
							protected void onPreExecute()
							{
								super.onPreExecute();
								progressDialog = new ProgressDialog(
										Page_Login.this);
								// Not cancelable, so the user cannot dismiss the spinner while the
								// request is running.
								progressDialog.setCancelable(false);
								progressDialog
										.setProgressStyle(ProgressDialog.STYLE_SPINNER);
								progressDialog.setTitle("登录中，请稍后...");
								progressDialog.show();
							}

							@Override
							protected String doInBackground(Void... params)
							{
								account = edtAccount.getText().toString();
								password = edtPassword.getText().toString();
								CryptoTools tool = new CryptoTools();
								// Only the transformed password is sent and later stored; the
								// plain text is overwritten here.
								password = tool.tomd5(password);
								List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
								requestParams
										.add(new BasicNameValuePair("account",
												account));
								requestParams
										.add(new BasicNameValuePair("password",
												password));
								try
								{
									// Any exception becomes null, which onPostExecute reports as a
									// network failure.
									return HttpHelper.invoke("Register",
											requestParams, Page_Login.this);
								} catch (Exception e)
								{
									return null;
								}

							}

							@Override
							protected void onPostExecute(String result)
							{
								progressDialog.cancel();
								// No response when the request failed
								if (result == null)
								{
									Toast.makeText(Page_Login.this, "登录失败！请检查网络！",
										Toast.LENGTH_SHORT).show();
									return;
								}
								try
								{
									JSONObject obj = new JSONObject(result);
									// The server's Result text is shown as the toast in both the
									// success and the failure case.
									String outstring = obj.getString("Result");
									if (obj.getBoolean("IsSuccess"))
									{
										Toast.makeText(Page_Login.this, outstring,
												Toast.LENGTH_SHORT).show();
										StaticVariable.authed=true;
										StaticVariable.sex=obj.getInt("Sex");
										StaticVariable.grade=obj.getInt("Ugrade");
										// Saves login, sex, grade, user, cookie and password so
										// they can be restored later; the cookie is whatever
										// StaticVariable.cookieStore holds at this moment.
										SharedPreferences.Editor editor = getSharedPreferences(
										"mylogin", Activity.MODE_PRIVATE).edit();
										editor.putBoolean("login", StaticVariable.authed);
										editor.putInt("sex", StaticVariable.sex);
										editor.putInt("grade", StaticVariable.grade);
	 									StaticVariable.username=account;
	 									StaticVariable.password=password;
	 								    editor.putString("user", StaticVariable.username);
	 								    editor.putString("cookie", StaticVariable.cookieStore);
	 								    editor.putString("password", StaticVariable.password);
										// commit writes synchronously, so the preferences are
										// saved before the screen finishes.
										editor.commit();
										Page_Login.this.finish();
									} else
									{
										Toast.makeText(Page_Login.this, outstring,
											Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e)
								{
									// A reply without the expected keys, or one that is not JSON,
									// gives a generic failure toast.
									Toast.makeText(Page_Login.this, "登录失败！",
										Toast.LENGTH_SHORT).show();
								}

							}

						}.execute();
					}
				});
		ImageButton backBtn = (ImageButton) findViewById(R.id.ImageButton_back);
		backBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				 
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();
			}
		});
		((Button) findViewById(R.id.register))
		.setOnClickListener(new View.OnClickListener()
		{
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v)
			{	  				
				Intent intent = new Intent();
				intent.setClass(Page_Login.this,Page_Register.class);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in,
						android.R.anim.fade_out);	
				// Finishing here means that backing out of the register screen does not return to
				// this login screen.
				finish();
			}
		});		
	}

	public void onPause()
	{
		super.onPause();
		// Pauses the analytics session started in onResume.
		MobclickAgent.onPause(this);
	}

	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
