/*
 * Shows the user centre web page inside a WebView and lets that page talk back to the app.
 * onCreate sets up the WebView (zoom, JavaScript, the "android_usr" bridge, back-key handling,
 * progress and page clients) and registers a logout listener with the shared LoginUtils. onResume
 * builds the page address from the shared config and current token, but loads it only while
 * isFirstEntry is still true, which the first onStop clears. Every page start shows a loading
 * dialog and every page finish hides it. Page script can request logout or close the activity
 * through the bridge.
 */
package com.solmera.fbsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solmera.fbsdk.inters.LogoutCallbackInterface;
import com.solmera.fbsdk.utils.DialogUtils;
import com.solmera.fbsdk.utils.FBUtils;
import com.solmera.fbsdk.utils.HttpUtils;
import com.solmera.fbsdk.utils.LoginUtils;

public class UserCenterActivity extends Activity{

	private Dialog httpLoadingDialog;

	private WebView webView;
	/**
	 * Stays true until the first onStop, so later resumes keep the page already shown instead of
	 * rebuilding the address and reloading.
	 */
	private boolean isFirstEntry=true;

	/**
	 * Stays empty if mConfigBean is null when initArgs runs; it is also the reference address that
	 * link clicks are compared against.
	 */
	private String urlString="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e("fb", "uc create");
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.com_solmera_fbsdk_activity_user_center);
		initWebViews();
		LoginUtils.getInstance().addOnLogoutListener(mLogoutCallbackInterface);
	}

	/**
	 * Runs on every page start and reuses one lazily created dialog. When offline it shows a toast
	 * and no dialog, so onPageFinished then finds nothing showing to dismiss.
	 */
	private void loading() {

		if(HttpUtils.isNetworkAvailable(this)){
			if (httpLoadingDialog == null) {
				httpLoadingDialog = DialogUtils.getLoadingDialog(this,
					R.string.com_solmera_fbsdk_loading_text);
			}
			httpLoadingDialog.show();
		}else{
			DialogUtils.showToast(this, R.string.com_solmera_fbsdk_no_network_text);
		}
		

	}

	@Override
	protected void onResume() {
		Log.e("fb", "uc resume");
		super.onResume();
		FBUtils.initFb(this);
		if(isFirstEntry){
			initArgs();
			if(HttpUtils.isNetworkAvailable(getApplicationContext())){
				webView.loadUrl(urlString);
				webView.requestFocus();
			}else{
				DialogUtils.showToast(getApplicationContext(),
						R.string.com_solmera_fbsdk_no_network_text);
			}

		}
	}

	@Override
	protected void onStop() {
		Log.e("fb", "uc stop");
		super.onStop();
		// From here on onResume skips initArgs, so a token that changes while the activity is
		// stopped is not used until the activity is created again.
		isFirstEntry=false;
	}

	private void initWebViews() {

		webView = (WebView) findViewById(R.id.com_solmera_fbsdk_webview);
		WebSettings settings = webView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(
				new DemoJavaScriptInterface(), "android_usr"); 

		// Only a back-key press with WebView history is consumed and turned into a page-back.
		// Otherwise it returns false, so the activity's own back handling runs.
		webView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isconsume=false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {

					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (webView.canGoBack()) {
							webView.goBack();
							isconsume=true;
						}
					}
				}
				return isconsume;
			}
		});


		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// The window progress bar runs from 0 to 10000 while WebView reports 0 to 100, so
				// a report of 45 becomes 4500.
				setProgress(progress * 100);
			}
		});
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				// Only the user centre's own server may reach android_usr; other sites open in the
				// browser.
				Uri link = Uri.parse(url), home = Uri.parse(urlString);
				if (!TextUtils.equals(link.getScheme(), home.getScheme())
						|| !TextUtils.equals(link.getAuthority(), home.getAuthority())) {
					startActivity(new Intent(Intent.ACTION_VIEW, link));
					return true;
				}
				// Same scheme and authority: the link loads in this WebView, and true is returned
				// because the load has already been started here.
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// The dialog may be null if the network was down at page start, or already hidden
				// by an earlier finish.
				if(httpLoadingDialog!=null&&httpLoadingDialog.isShowing()){
					httpLoadingDialog.dismiss();
				}
				super.onPageFinished(view, url);
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				loading();

			}
		});


	}
	private void initArgs(){
		if(LoginUtils.getInstance().mConfigBean!=null){
			// The address is the config url followed by "/m/mclient/index?token=" and the current
			// token, e.g. base "<url>" with token "abc" gives "<url>/m/mclient/index?token=abc".
			urlString=LoginUtils.getInstance().mConfigBean.url+"/m/mclient/index?token="+LoginUtils.getInstance().currToken;
		}

	}

	/**
	 * Registered with LoginUtils in onCreate; when called it closes this activity.
	 */
	public LogoutCallbackInterface mLogoutCallbackInterface = new LogoutCallbackInterface(){

		@Override
		public void onLogout() {

			finish();
		}};

	@Override
	protected void onDestroy() {
		Log.e("fb", "uc destroy");
		super.onDestroy();
		// Cleared after super.onDestroy; the dialog is dismissed as well so it does not outlive
		// the activity.
		webView=null;
		urlString=null;

		if(httpLoadingDialog!=null){
			httpLoadingDialog.dismiss();
			httpLoadingDialog=null;
		}
	}



	final class DemoJavaScriptInterface {


		DemoJavaScriptInterface() {
		}

		/**
		 * 通知注销
		 */
		@JavascriptInterface
		public void onLogout() {
			// Hands logout to the shared LoginUtils; this method does not itself close the page.
			LoginUtils.getInstance().logout();
		}

		/**
		 * 通知退出
		 */
		@JavascriptInterface
		public void onExit() {
			finish();
		}

	}

}
