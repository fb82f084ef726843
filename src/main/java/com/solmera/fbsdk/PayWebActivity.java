/*
 * Shows a payment page in a WebView and lets the page's script report the outcome through an
 * object registered as android_pay. That object forwards the result to the static pay listener and
 * closes the activity either way. The page address comes from the "payurl" intent extra.
 */
package com.solmera.fbsdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solmera.fbsdk.inters.PayCallbackInterface;

/**
 * 网页支付，页面通过android_pay通知支付结果
 */
public class PayWebActivity extends Activity {

	/**
	 * Static listener that is set before this activity opens. When it is null, results are dropped
	 * but the page still closes.
	 */
	public static PayCallbackInterface mPayCallbackInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_solmera_fbsdk_activity_user_center);
		WebView webView = (WebView) findViewById(R.id.com_solmera_fbsdk_webview);
		// Without JavaScript the page could not call the android_pay object at all.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new PayJavaScriptInterface(), "android_pay");
		webView.loadUrl(getIntent().getStringExtra("payurl"));
	}

	final class PayJavaScriptInterface {

		/**
		 * 通知支付成功
		 */
		@JavascriptInterface
		public void onPaySuccess(int amount, int channelId) {
			if (mPayCallbackInterface != null) {
				mPayCallbackInterface.onPaySuccess(amount, channelId);
			}
			// Finishing on both success and failure means the page never stays open after it
			// reports.
			finish();
		}

		/**
		 * 通知支付失败
		 */
		@JavascriptInterface
		public void onPayFailure() {
			if (mPayCallbackInterface != null) {
				mPayCallbackInterface.onPayFailure();
			}
			finish();
		}
	}
}
