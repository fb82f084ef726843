/*
 * Callback pair that reports whether an SDK initialisation succeeded or failed.
 */
package com.solmera.fbsdk.inters;

public interface InitCallbackInterface {
	
	void onInitSuccess();
	
	void onInitFailure();
}
