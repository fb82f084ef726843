package com.solmera.fbsdk.inters;

/**
 * Payment outcome callback, with one success variant carrying amount and channel id, and one
 * without.
 */
public interface PayCallbackInterface {
	
	void onPaySuccess(int amount, int channelId);
	
	void onPayFailure();
	
	void onPaySuccess();
}
