/*
 * Generic server reply whose msg may be any JSON value; parse turns non-JSON text into a failure
 * with ret 1 instead of throwing.
 */
package com.solmera.fbsdk.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 通用实体类，用于接收msg为obj的json
 */
public class GenBean {
	public int ret;
	public Object msg;

	/**
	 * 解析服务器的返回；返回的不是json(如网络的登录页)时，当作失败：ret为1，msg为空
	 */
	public static GenBean parse(String json) {
		try {
			return new Gson().fromJson(json, GenBean.class);
		} catch (JsonSyntaxException e) {
			GenBean failure = new GenBean();
			failure.ret = 1;
			failure.msg = "";
			return failure;
		}
	}
}
