/*
 * Callback for the login outcome: user id and token on success, no data on failure.
 */
package com.solmera.fbsdk.inters;

public interface LoginCallbackInterface {
	
	void onLoginSuccess(String userid, String token);
	
	void onLoginFailure();
}
