/*
 * String checks and the account-name rules the login screens use. Guest accounts end in @tourist
 * or are stored as digits only. Facebook accounts join business ids with underscores and end in
 * @facebook. isThird counts any of these as a non-email account. It also reads the device's
 * ANDROID_ID.
 */
package com.solmera.fbsdk.utils;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 字符串及帐号名工具类
 */
public class StringUtils {
	private static final String TOURIST_SUFFIX = "@tourist";
	private static final String FB_SUFFIX = "@facebook";
	private static final String FB_ID_SEPARATOR = "_";

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static String getLocalizedString(Context context, int res) {
		return context.getResources().getString(res);
	}

	public static boolean isEmail(String str) {
		return str != null && str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/**
	 * 游客帐号为 设备号@tourist
	 */
	public static boolean isTourist(String account) {
		return account != null && account.endsWith(TOURIST_SUFFIX);
	}

	/**
	 * 游客帐号在列表中以纯数字的kingnetid保存
	 */
	public static boolean isKingnetid(String account) {
		// An empty string fails, since the pattern needs at least one digit.
		return account != null && account.matches("\\d+");
	}

	/**
	 * Facebook帐号为 id_id...@facebook，见getStrngFromJson
	 */
	public static boolean isFBLogin(String account) {
		return account != null && account.endsWith(FB_SUFFIX);
	}

	/**
	 * Facebook帐号中的第一个id，用于显示
	 */
	public static String getFBidFromAccount(String account) {
		// Precondition: account is non-null and ends with @facebook, because the suffix is cut by
		// length without a check. For example "11_22@facebook" gives "11".
		String ids = account.substring(0, account.length() - FB_SUFFIX.length());
		return ids.split(FB_ID_SEPARATOR)[0];
	}

	/**
	 * 游客或Facebook帐号
	 */
	public static boolean isThird(String account) {
		return isTourist(account) || isKingnetid(account) || isFBLogin(account);
	}

	/**
	 * 由me/ids_for_business的返回 {"data":[{"id":...},...]} 得到Facebook帐号，无id时返回null
	 */
	public static String getStrngFromJson(JSONObject jsonObject) {
		// A missing data array or no non-empty id gives null. For example ids "11", "" and "22"
		// give "11_22@facebook".
		JSONArray data = jsonObject.optJSONArray("data");
		StringBuilder ids = new StringBuilder();
		for (int i = 0; data != null && i < data.length(); i++) {
			String id = data.optJSONObject(i).optString("id");
			if (!isEmpty(id)) {
				ids.append(ids.length() == 0 ? "" : FB_ID_SEPARATOR).append(id);
			}
		}
		return ids.length() == 0 ? null : ids + FB_SUFFIX;
	}

	/**
	 * 设备唯一标识，设备没有时返回null
	 */
	public static String getDeviceNo(Context context) throws Exception {
		// Returns whatever the settings store holds, which is null when unset.
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
