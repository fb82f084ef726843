/*
 * Plain holder for settings used across the SDK, including the server base url for the user centre
 * address, the platform name used to pick icons, and the product icon path.
 */
package com.solmera.fbsdk.bean;

public class ConfigBean {
	
	public String app_secret;
	public String google_id;
	public String product_icon_path;
	public String platform;
	public String url;
	public String package_name;
	
	/**
	 * 仅用于测试
	 */
	public boolean isdebug=true;
	
	/**
	 * 支付通道接口尝试的次数
	 */
	public int attempt_num=3;
    
	
	@Override
	public String toString() {
		return "ConfigBean [app_secret=" + app_secret + ", google_id="
				+ google_id + ", product_icon_path=" + product_icon_path
				+ ", platform=" + platform + ", url=" + url + ", isdebug="
				+ isdebug + "]";
	}
	
}
