package com.solmera.fbsdk.bean;

/**
 * 通用实体类，用于接收msg为obj的json
 */
public class GenBean {
	public int ret;
	public Object msg;
}
