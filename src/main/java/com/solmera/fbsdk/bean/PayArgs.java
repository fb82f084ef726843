/*
 * Serializable set of payment request fields; most are public, while productid, imei and agentid
 * sit behind accessors. The full constructor assigns every argument as given, leaving taocan_type
 * at "0" and charge_multiple at 1. setAgentid instead replaces an empty value with the default
 * channel id. charge_multiple is also read by ProductAdapter to choose a multiplier badge.
 */
package com.solmera.fbsdk.bean;

import com.solmera.fbsdk.utils.StringUtils;

import java.io.Serializable;

/**
 * google play参数
 */
public class PayArgs implements Serializable{

	/**
	 * Fixed so that serialized instances stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	

	public String resource_id="";	//fb号
	public String taocan_type="0";	//套餐类型 (默认传0)
	public String uid="";			//游戏uid,qq传openid
	public String sid="";			//游戏服务器id,qq传openkey
	public String openuid = "";//qq登录时，传settoken返回的openid；非qq登录时，不传
	
	
	
	private String productid="";	//充值额度的productid
	private String imei = "";      //设备id
	private String agentid = "googleplay_tw";   //渠道AGENTID 
	
	public String appExtra1="";	//充值反馈参数
	public String appExtra2="";	//充值反馈参数
	
	public String app_callback_url="";//充值反馈地址，可能为空
	
	//添加翻倍信息
	public int charge_multiple = 1;
	
	
	public PayArgs(){}
	
	/**
	 * Unlike setAgentid, this stores agentid unchanged even when it is empty or null.
	 */
	public PayArgs(String resource_id, String uid, String sid, String openuid,
			 String productid, String imei, String agentid,String appExtra1, String appExtra2, String app_callback_url) {
		super();
		this.resource_id = resource_id;
		this.uid = uid;
		this.sid = sid;
		this.openuid = openuid;
		
		this.productid = productid;
		this.imei = imei;
		this.agentid = agentid;
		
		this.appExtra1 = appExtra1;
		this.appExtra2 = appExtra2;
		this.app_callback_url = app_callback_url;
	}
	
	
	@Override
	public String toString() {
		return "PayArgs [resource_id=" + resource_id + ", taocan_type="
				+ taocan_type + ", uid=" + uid + ", sid=" + sid + ", openuid="
				+ openuid + ", productid=" + productid + ", imei=" + imei
				+ ", agentid=" + agentid + ", appExtra1=" + appExtra1
				+ ", appExtra2=" + appExtra2 + ", app_callback_url="
				+ app_callback_url + "]";
	}


	public String getProductid() {
		return productid;
	}
	
	public void setProductid(String productid) {
		this.productid = productid;
	}
	
	public String getImei() {
		return imei;
	}
	
	public void setImei(String imei) {
		this.imei = imei;
	}
	
	public void setAgentid(String agentid) {
		// An empty or null argument restores "googleplay_tw"; any other value is stored as given.
		if(StringUtils.isEmpty(agentid)){
			this.agentid="googleplay_tw";
		}else{
			this.agentid=agentid;
		}
		
	}
	
	public String getAgentid() {
		return agentid;
	}
	
}
