/*
 * Registers a new forum account. onCreate wires the form views, presets the birthday button to a
 * date 279 days after StaticVariable.LastyueDay, and installs the click handlers through
 * setButtonOnClick. Pressing register first runs checkinfo, which uses length and isLetter to size
 * the account name. Only when every check passes does it start an AsyncTask that posts the form to
 * actionUrl off the UI thread. The reply is parsed back on the UI thread; on success the shared
 * StaticVariable session fields and the "mylogin" preferences are filled in and the activity
 * finishes. mysex and the birthday text are read when the request is built, so any change made
 * before pressing register is sent.
 */
package com.solnerel.bbs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.solnerel.common.DateTimePickDialogUtil;
import com.solnerel.yunqi.api.R;
import com.solnerel.yunqi.api.StaticVariable;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册页面
 */
public class Page_Register extends Activity {
	private final String TAG = this.getClass().getSimpleName();
	/**
	 * The endpoint is the shared base URL with "api/Register" appended verbatim; no separator is
	 * added here.
	 */
	private String actionUrl = StaticVariable.httpurl + "api/Register";
	private ArrayAdapter<String> adapter;
	private EditText edtAccount;
	private EditText edtPassword1;
	private EditText edtPassword2;
	private Button btnregister;
	private ImageButton btn_sex;
	private Button brithday;
	private String time;
	/**
	 * Display labels for the adapter built in onCreate; gradeid holds the matching id at the same
	 * index.
	 */
	private String[] grade = { "普通用户", "商家机构", };
	private String[] gradeid = { "11", "12", };
	private String mygrade = "11";
	/**
	 * Holds 0 or 1, flipped by the sex button and sent as the "sex" field; it starts at 0.
	 */
	int mysex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_bbsregister);
		edtAccount = (EditText) findViewById(R.id.username);
		edtPassword1 = (EditText) findViewById(R.id.password1);
		edtPassword2 = (EditText) findViewById(R.id.password2);
		btnregister = (Button) findViewById(R.id.btnregister);
		btn_sex = (ImageButton) this.findViewById(R.id.btn_sex);
		brithday = (Button) findViewById(R.id.brithday);

		// Calendar.add rolls the month and year over as needed, and the result is formatted as
		// yyyy-MM-dd for the button text.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(StaticVariable.LastyueDay);
		calendar.add(Calendar.DAY_OF_MONTH, 279);
		Date resultDate = calendar.getTime();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		time = format.format(resultDate);
		brithday.setText(time);
		brithday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker gets the button itself and the fixed default string time. The value
				// posted later is whatever text the button shows when the request is built.
				DateTimePickDialogUtil dateTimePicKDialogUtil = new DateTimePickDialogUtil(
						Page_Register.this, time);
				dateTimePicKDialogUtil.dateTimePicKDialog(brithday);
			}
		});

		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, grade);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		setButtonOnClick();
		ImageButton ImageButton_back = (ImageButton) findViewById(R.id.ImageButton_back);
		ImageButton_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requests the slide animations for the transition that the following finish
				// triggers.
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
				finish();
			}
		});
	}

	// 输入信息检查
	private boolean checkinfo() {
		// Checks run in a fixed order and stop at the first failure, each showing one toast: empty
		// account, empty password, mismatched confirmation, account size, password size, then
		// allowed characters.
		if (edtAccount.getText().length() == 0) {
			Toast.makeText(Page_Register.this, "请输入账号!", Toast.LENGTH_LONG).show();
			return false;
		}
		if (edtPassword1.getText().length() == 0) {
			Toast.makeText(Page_Register.this, "请输入密码!", Toast.LENGTH_LONG).show();
			return false;
		}

		if (!edtPassword2.getText().toString()
				.equals(edtPassword1.getText().toString())) {
			Toast.makeText(Page_Register.this, "两次输入密码不一致!", Toast.LENGTH_LONG)
					.show();
			return false;
		}
		// The account is sized with length, where each non-ASCII char counts 2. "abc" scores 3 and
		// is rejected, "ab中" scores 4 and passes, and eight Chinese characters score 16, the
		// maximum.
		if (length(edtAccount.getText().toString()) < 4
				|| length(edtAccount.getText().toString()) > 16) {
			Toast.makeText(Page_Register.this, "用户名长度不合法!", Toast.LENGTH_LONG)
					.show();
			return false;
		}
		// The password uses the plain char count, so it needs 6 to 16 characters of any kind.
		if (edtPassword1.getText().length() < 6
				|| edtPassword1.getText().length() > 16) {
			Toast.makeText(Page_Register.this, "密码长度要求6-16位!",
					Toast.LENGTH_LONG).show();
			return false;
		}
		// This check runs last, so a name of valid size can still be rejected here for spaces or
		// punctuation. The whole string must match, because matches() is used rather than find().
		String regEx = "[0-9a-zA-Z\u4e00-\u9fa5]+";
		String bbsid=edtAccount.getText().toString();
		boolean isValid = Pattern.compile(regEx).matcher(bbsid).matches();
		if (isValid==false){
			Toast.makeText(Page_Register.this, "用户名必须是中文或字母或数字的组合！",
					Toast.LENGTH_LONG).show();
			return false;
		}
		return true;

	}

	/**
	 * 得到字符串长度，如果含有中文字符，则每个中文字符长度为2，否则为1
	 * 
	 * @param value
	 *            要获取长度的字符串
	 * @return 得到的字符串长度
	 */
	public static int length(String value) {
		// Returns 0 for null. Otherwise it adds 1 for each char below 0x80 and 2 for every other
		// char, so "a1" gives 2 and "a中" gives 3. A character outside the BMP is two chars and so
		// adds 4.
		int valueLength = 0;
		if (value == null) {
			return 0;
		}
		/* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */
		for (int i = 0; i < value.length(); i++) {
			/* 判断是否为ASCII字符 */
			if (isLetter(value.charAt(i))) {
				/* ASCII字符长度为1 */
				valueLength += 1;
			} else {
				/* 其他字符长度为2 */
				valueLength += 2;
			}
		}
		return valueLength;
	}

	/**
	 * 判断是否为ASCII字符
	 */
	public static boolean isLetter(char c) {
		// Integer division by 0x80 is 0 only for code units 0 to 127, so 'A' (65) yields true and
		// any char from 128 up yields false.
		int k = 0x80;
		return c / k == 0 ? true : false;
	}

	/**
	 * 设置性别切换和注册按钮的点击事件
	 */
	private void setButtonOnClick() {
		btn_sex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press flips mysex between 0 and 1 and swaps the drawable to match. The
				// first press sets 1 with the male image.
				if (mysex == 0) {
					btn_sex.setImageResource(R.drawable.checkbox_male);
					mysex = 1;
				} else {
					btn_sex.setImageResource(R.drawable.checkbox_female);
					mysex = 0;
				}
			}
		});
		btnregister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Invalid input stops here after checkinfo's toast, so no task or dialog is
				// created.
				if (!checkinfo()) {
					return;
				}
				// onPreExecute shows the dialog on the UI thread, and doInBackground does the
				// network exchange. onPostExecute then receives its string, where null means no
				// usable reply.
				new AsyncTask<Void, Void, String>() {
					private String account;
					private String password;
					private ProgressDialog progressDialog;

					@Override
					protected String doInBackground(Void... params) {

						// account and password are kept in task fields so onPostExecute can store
						// the same values. password is replaced by the output of CryptoTools.tomd5
						// before it is sent and stored.
						account = edtAccount.getText().toString();
						password = edtPassword1.getText().toString();
						CryptoTools mycrypt = new CryptoTools();
						password = mycrypt.tomd5(password);
						// The device id from TelephonyManager is passed through getEncString and
						// sent as phoneid.
						String input = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
								.getDeviceId();
						String phoneid = mycrypt.getEncString(input);
						String result = null;
						try {

							List<org.apache.http.NameValuePair> param = new ArrayList<org.apache.http.NameValuePair>();
							param.add(new BasicNameValuePair("account", account));
							param.add(new BasicNameValuePair("password", password));
							param.add(new BasicNameValuePair("sex", mysex + ""));
							param.add(new BasicNameValuePair("grade", mygrade));
							param.add(new BasicNameValuePair("phoneid", phoneid));
							// The birthday is posted under the field name "profile".
							String brithvalue = (String) brithday.getText();
							param.add(new BasicNameValuePair("profile",
									brithvalue));
							HttpPost httpPost = new HttpPost(actionUrl);
							if (param != null && param.size() > 0) {
								UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
										param, "UTF-8");
								httpPost.setEntity(entity);
							}
							DefaultHttpClient client = new DefaultHttpClient();
							HttpResponse httpResponse = client.execute(httpPost);
							StringBuilder builder = new StringBuilder();
							// Reads the whole body line by line. Line breaks are dropped, which
							// JSON parsing tolerates.
							BufferedReader reader = new BufferedReader(
									new InputStreamReader(httpResponse
											.getEntity().getContent()));
							for (String s = reader.readLine(); s != null; s = reader
									.readLine()) {
								builder.append(s);
							}
							reader.close();
							result = builder.toString();
							// Keeps only the first cookie, as "name=value", in
							// StaticVariable.cookieStore. The body is already in result, so an
							// exception here is only logged and the reply is still processed.
							CookieStore cs = client.getCookieStore();
							StaticVariable.cookieStore = cs.getCookies().get(0)
									.getName()
									+ "="
									+ cs.getCookies().get(0).getValue();
							client.getConnectionManager().shutdown();
						} catch (Exception e) {
							Log.e(TAG, e.toString());
						}
						return result;
					}

					@Override
					protected void onPostExecute(String result) {
						// progressDialog is non-null here because onPreExecute always runs before
						// this on the UI thread.
						progressDialog.cancel();
						if (result == null) {
							Toast.makeText(Page_Register.this,
									"注册失败！请检查网络重新注册！",
									Toast.LENGTH_SHORT).show();
						} else {
							JSONObject JSONresult;
							try {
								// Expects the keys Result (shown either way) and IsSuccess, plus
								// Sex and Ugrade on success. A malformed body or a missing key is
								// only logged, with no toast.
								JSONresult = new JSONObject(result);

								String mString = JSONresult.getString("Result");
								if (JSONresult.getBoolean("IsSuccess")) {
									Toast.makeText(Page_Register.this,
											mString, Toast.LENGTH_SHORT)
											.show();
									StaticVariable.authed = true;
									StaticVariable.sex = JSONresult
											.getInt("Sex");

									StaticVariable.grade = JSONresult
											.getInt("Ugrade");
									// The session is saved under "mylogin" with the same keys
									// PopLogin writes, so either path leaves the same stored
									// login.
									SharedPreferences mylogin = Page_Register.this
											.getSharedPreferences("mylogin", Activity.MODE_PRIVATE);
									SharedPreferences.Editor editor = mylogin.edit();
									editor.putBoolean("login", StaticVariable.authed);
									editor.putInt("sex", StaticVariable.sex);
									editor.putInt("grade", StaticVariable.grade);
									StaticVariable.username = account;
									StaticVariable.password = password;
									editor.putString("user", StaticVariable.username);
									editor.putString("cookie",
											StaticVariable.cookieStore);
									editor.putString("password", StaticVariable.password);
									editor.commit();
									// The page closes only on success; a server refusal leaves the
									// form open for correction.
									finish();
								} else {
									Toast.makeText(Page_Register.this, mString,
											Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								Log.e(TAG, e.toString());
							}
						}
					}

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						progressDialog = new ProgressDialog(
								Page_Register.this);
						progressDialog
								.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						progressDialog.setTitle("正在注册...");
						progressDialog.show();
					}
				}.execute();
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Analytics session hook, paired with the one in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
