/*
 * Opens the user agreement in a WebView that reuses the user-center layout. The address is the
 * configured server url plus /m/mapp/protocol, so LoginUtils' config must already be loaded by
 * init. JavaScript is not enabled here.
 */
package com.solmera.fbsdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solmera.fbsdk.utils.LoginUtils;

/**
 * 用户协议
 */
public class SDKProtocolActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_solmera_fbsdk_activity_user_center);
		WebView webView = (WebView) findViewById(R.id.com_solmera_fbsdk_webview);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(LoginUtils.getInstance().mConfigBean.url + "/m/mapp/protocol");
	}
}
