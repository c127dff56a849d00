/*
 * Sends a URL-encoded form POST to an action path under StaticVariable.httpurl + "Home/" and
 * returns the joined response body, or null if the request or read fails. After each response it
 * copies the first cookie into StaticVariable.cookieStore as "name=value". DELTask later sends
 * that cookie as its Cookie header, so invoke must have run first for a session to carry over.
 */
package com.solnerel.bbs;

import android.content.Context;
import android.util.Log;

import com.solnerel.yunqi.api.StaticVariable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public abstract class HttpHelper 
{
  private static final String TAG = "HttpHelper";
	
  /**
   * This is evaluated once at class load, so later changes to StaticVariable.httpurl do not affect
   * the URL.
   */
  private static final String SERVER_URL = StaticVariable.httpurl+"Home/";
 
  public static String invoke(String action, List<NameValuePair> formparams,Context c)
  {
    String strResult=null;
    try
    {
      // Set up the HttpPost request
      String kk=SERVER_URL + action+"/";
      Log.d(TAG, "url is" + kk);
      HttpPost request = new HttpPost(kk);
      // A null or empty list sends the POST with no body.
      if ((formparams != null) && (formparams.size() > 0))
      {
        HttpEntity entity = new UrlEncodedFormEntity(formparams, "UTF-8");
        request.setEntity(entity);
      }
      
      DefaultHttpClient httpclient = new DefaultHttpClient();
      // Execute request
      HttpResponse response = httpclient.execute(request);
      StringBuilder builder = new StringBuilder();
      BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
	  String line = "";
	  while ((line = rd.readLine()) != null) 
	  {
		builder.append(line);
	  }
	  rd.close();
	  strResult = builder.toString();
      Log.d(TAG, "result is ( " + strResult + " )");
      //Store session cookies
      
      CookieStore httpCookieStore = httpclient.getCookieStore();
      // Only the first cookie is kept. With no cookies, get(0) throws and is caught after
      // strResult is already set, so the body is still returned and cookieStore keeps its old
      // value.
      StaticVariable.cookieStore=httpCookieStore.getCookies().get(0).getName()
      		+"="+httpCookieStore.getCookies().get(0).getValue();
      httpclient.getConnectionManager().shutdown();
     }

    catch (Exception e) 
     {
       Log.e(TAG, e.toString());
     }
    Log.d(TAG, "over");
    // Null means the request or the body read failed.
    return strResult;
  }

}
