package com.solmera.fbsdk.inters;

/**
 * Single-method callback that is notified when a logout happens.
 */
public interface LogoutCallbackInterface {
	
	void onLogout();
}
