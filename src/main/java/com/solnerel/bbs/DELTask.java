/*
 * Runs a delete request off the UI thread. onPreExecute shows a spinner, and doInBackground POSTs
 * to the URL in parameters[0] with an encrypted "deldata" header and any stored session cookie. It
 * returns the response body, or null on any exception. onPostExecute closes the spinner and toasts
 * either the server's Result text or a failure message.
 */
package com.solnerel.bbs;

import android.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solnerel.yunqi.api.StaticVariable;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class DELTask extends	AsyncTask<String, R.integer, String> {
	
	private Activity Mactivity;
	private ProgressDialog progressDialog;
	/**
	 * The activity is the context for both the progress dialog and the toasts, so it must still be
	 * alive when the task finishes.
	 */
	public DELTask(Activity a) {
		this.Mactivity=a;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(Mactivity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("正在删除...");
		progressDialog.show();
	}

	@Override
	protected String doInBackground(String... parameters) {
		try {
			CryptoTools oc = new CryptoTools();
			URL url = new URL(parameters[0]);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection(); 
			//允许输入流
            conn.setDoInput(true); 
            //允许输出流
            conn.setDoOutput(true); 
            //请求方式
            conn.setRequestMethod("POST");
            //设置请求属性
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            
            // The plain value is username|grade|target, for example "amy|2|15", which is
            // DES-encrypted and Base64-encoded by CryptoTools.
            conn.setRequestProperty("deldata", 
            		oc.getEncString(StaticVariable.username+"|"+StaticVariable.grade+"|"+parameters[1]));
          
            // cookieStore holds the "name=value" string that HttpHelper.invoke saves.
            if (StaticVariable.cookieStore!= null) {
				conn.setRequestProperty("Cookie", StaticVariable.cookieStore);
				
			}
            // Start the query	            
            StringBuffer sb=new StringBuffer();
            // The request is actually sent here. An error status or network failure throws, which
            // leads to null and the failure toast.
            InputStream is = conn.getInputStream();
            String result="";
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            // readLine strips line breaks, so a multi-line body is joined into one line before
            // JSON parsing.
            while((result = reader.readLine()) != null) {
            	sb.append(result);           	
            }
            reader.close();
            conn.disconnect();
            return sb.toString(); 
		} catch (Exception e) {
			e.toString();
		}
		return null;
	}
	
	@Override  
    protected void onPostExecute(String bs)  
    {  
		// The dialog is closed before the null check so it never stays on screen after a failure.
		progressDialog.cancel();
		if (bs==null) {
			Toast.makeText(this.Mactivity, "删除失败！", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject obj = new JSONObject(bs);
			// A missing Result or IsSuccess key throws JSONException, which shows the generic
			// failure toast.
			String Result=obj.getString("Result");
			boolean IsSuccess=obj.getBoolean("IsSuccess");
			
			// Both outcomes show the server's Result text; IsSuccess does not change what the user
			// sees.
			if (IsSuccess) {
				Toast.makeText(this.Mactivity,Result,Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(this.Mactivity,Result,Toast.LENGTH_SHORT).show();
			   }
		 } catch (JSONException e1) {
			Toast.makeText(this.Mactivity, "删除失败！", Toast.LENGTH_SHORT).show();
		   }
	}
}
