/*
 * Stand-in for the Umeng share SDK class com.umeng.socialize.PlatformConfig. It only keeps the
 * platform keys it is given; nothing is registered with any share platform.
 */
package com.umeng.socialize;

public class PlatformConfig {
	static String weixinId, weixinSecret;
	static String qqZoneId, qqZoneKey;
	static String sinaKey, sinaSecret, sinaRedirectUrl;

	public static void setWeixin(String id, String secret) {
		weixinId = id;
		weixinSecret = secret;
	}

	public static void setQQZone(String id, String key) {
		qqZoneId = id;
		qqZoneKey = key;
	}

	public static void setSinaWeibo(String key, String secret, String redirectUrl) {
		sinaKey = key;
		sinaSecret = secret;
		sinaRedirectUrl = redirectUrl;
	}
}
