/*
 * One payment channel: its pay address, product list, icon name and title, serializable so it can
 * be passed as a whole.
 */
package com.solmera.fbsdk.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 表示支付通道
 *
 */
public class PayChannelInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public String payurl;// 传入的url
	public ArrayList<ProductInfo> taocan;
	public String pic; // url图片地址
	public String title; // hint显示的内容

}
