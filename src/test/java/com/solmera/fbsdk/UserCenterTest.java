/*
 * Checks the user-centre screen: openUserCenter makes a guest login, asks LoginUtils to open the
 * centre and builds UserCenterActivity from the Intent it started. The tests then check the URL
 * the WebView loads, the onLogout bridge, link handling in the WebViewClient and the loading
 * dialog. One test sets StubServer.isUcenter to 0 and expects no activity to be started.
 */
package com.solmera.fbsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solmera.fbsdk.utils.LoginUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** The user centre. */
public class UserCenterTest extends SdkTestBase {

	private static final String OWN_PAGE = "http://localhost:18765/m/mapp/protocol";

	private UserCenterActivity openUserCenter() {
		init();
		guestLogin();
		LoginUtils.getInstance().jump2UsrCenter(activity);
		// Robolectric records started activities instead of launching them, so the activity is
		// built by hand from the recorded Intent.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
	}

	@Test
	public void userCenterLoadsTheUsersPageWhichLogsOut() throws Exception {
		UserCenterActivity center = openUserCenter();
		WebView web = center.findViewById(R.id.com_solmera_fbsdk_webview);
		// logins.get(0) is this test's guest login, whose token must appear in the page URL.
		assertEquals("http://localhost:18765/m/mclient/index?token=" + logins.get(0)[1],
				shadowOf(web).getLastLoadedUrl());
		callPage(web, "android_usr", "onLogout");
		idleUntil(center::isFinishing);
		// Logging out from the page both finishes the centre and empties the SDK's current token.
		assertEquals("", LoginUtils.getInstance().currToken);
	}

	@Test
	public void userCenterStaysClosedWhenTheServerHidesIt() {
		// Lasts only for this test; the next setup's StubServer.reset() sets it back to 1.
		StubServer.isUcenter = 0;
		init();
		LoginUtils.getInstance().jump2UsrCenter(activity);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void linksToOtherSitesOpenInTheBrowserAndTheServersOwnInThePage() {
		UserCenterActivity center = openUserCenter();
		WebView web = center.findViewById(R.id.com_solmera_fbsdk_webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The same host and port as the user-centre URL checked above, so the page loads it
		// itself.
		client.shouldOverrideUrlLoading(web, OWN_PAGE);
		assertEquals(OWN_PAGE, shadowOf(web).getLastLoadedUrl());
		client.shouldOverrideUrlLoading(web, "https://www.example.org/help");
		// A link to another host leaves the last loaded URL unchanged and starts an ACTION_VIEW
		// Intent instead.
		assertEquals(OWN_PAGE, shadowOf(web).getLastLoadedUrl());
		Intent browser = shadowOf(center).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.example.org/help", browser.getDataString());
	}

	@Test
	public void loadingShowsWhileAPageLoadsAndNotForItsLaterResources() {
		UserCenterActivity center = openUserCenter();
		WebView web = center.findViewById(R.id.com_solmera_fbsdk_webview);
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, OWN_PAGE, null);
		assertTrue(loading());
		client.onPageFinished(web, OWN_PAGE);
		// After the page has finished, a resource load must not bring the loading dialog back.
		client.onLoadResource(web, "http://localhost:18765/logo.png");
		assertFalse(loading());
	}
}
