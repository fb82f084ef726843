/*
 * Network helpers: a connectivity check, and a blocking form POST that returns the reply body as
 * text. The POST returns null on any failure, so callers treat null as an error.
 */
package com.solmera.fbsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络工具类
 */
public class HttpUtils {
	/**
	 * Used both to encode the form fields and to decode the reply.
	 */
	private static final String CHARSET = "UTF-8";
	/**
	 * Connect and read timeouts in milliseconds, 15 seconds each.
	 */
	private static final int TIMEOUT = 15000;

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service or no active network both count as offline.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 以表单方式POST，args为null时不带参数，值为null的参数不提交；返回内容，失败时返回null
	 */
	public static String doPost(String url, Map<String, String> args) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Fields are joined in the map's iteration order; for example a=1, b=null, c="x y"
			// gives "a=1&c=x+y".
			if (args != null) {
				for (Map.Entry<String, String> entry : args.entrySet()) {
					if (entry.getValue() != null) {
						// The separator depends on whether the body already holds something, so a
						// skipped null value leaves no stray '&'.
						body.append(body.length() == 0 ? "" : "&")
								.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
								.append(URLEncoder.encode(entry.getValue(), CHARSET));
					}
				}
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=" + CHARSET);
			// The body is written even when empty, so the POST goes out with zero length.
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes(CHARSET));
			out.close();
			// Any status other than 200 returns null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] bytes = new byte[1024];
			int len;
			while ((len = in.read(bytes)) != -1) {
				result.write(bytes, 0, len);
			}
			in.close();
			return result.toString(CHARSET);
		} catch (Exception e) {
			// Every exception is logged and turned into null; the finally block still disconnects.
			Log.e("fb", "post failed: " + url, e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
