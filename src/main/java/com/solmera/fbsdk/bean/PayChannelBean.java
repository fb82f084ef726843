/*
 * Server reply holding a status code and a list of payment channels.
 */
package com.solmera.fbsdk.bean;

import java.util.List;

public class PayChannelBean {
	public int ret;
	public List<PayChannelInfo> msg;
}
