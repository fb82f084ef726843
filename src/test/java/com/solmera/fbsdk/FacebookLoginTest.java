/*
 * Tests Facebook login from the start screen's Facebook button. The facebook.id and facebook.email
 * system properties are set per test and cleared after each. The tests check the saved Facebook
 * account and its icon, that a second login maps to the same user, and that a missing email or a
 * closed session ends without any report.
 */
package com.solmera.fbsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;

import com.facebook.Session;
import com.solmera.fbsdk.utils.LoginUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Facebook login through the login button. */
public class FacebookLoginTest extends SdkTestBase {

	@After
	public void signOutOfFacebook() {
		// Clearing both keeps one test's Facebook user out of the next.
		System.clearProperty("facebook.id");
		System.clearProperty("facebook.email");
	}

	private void facebookLogin() {
		// As in LoginTest, LoginUtils.init brings back the start screen that holds the Facebook
		// button.
		LoginUtils.getInstance().init();
		click(R.id.com_solmera_fbsdk_fackbook_login_btn);
	}

	@Test
	public void facebookLoginSavesAndShowsTheFacebookAccount() {
		System.setProperty("facebook.id", "4242");
		System.setProperty("facebook.email", "fan@mail.com");
		init();
		facebookLogin();
		awaitLogins(1);
		// The saved account shows only its first id, 4242, with the Facebook icon.
		LoginUtils.getInstance().login();
		assertEquals("4242", text(R.id.com_solmera_fbsdk_login_username_et));
		ImageView icon = view(R.id.com_solmera_fbsdk_icon);
		assertEquals(R.drawable.com_solmera_fbsdk_fb_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

		LoginUtils.getInstance().logout();
		facebookLogin();
		awaitLogins(2);
		// Logging out and back in with the same id must give the same user id.
		assertEquals(logins.get(0)[0], logins.get(1)[0]);
	}

	@Test
	public void facebookLoginWithoutEmailPostsNothing() {
		System.setProperty("facebook.id", "4343");
		init();
		facebookLogin();
		Dialog start = ShadowDialog.getLatestDialog();
		idleUntil(() -> true);
		assertTrue(logins.isEmpty());
		// With no email nothing is reported and no new dialog replaces the start screen.
		assertSame(start, ShadowDialog.getLatestDialog());
	}

	@Test
	public void facebookRefusingTheBusinessIdsEndsTheLoading() {
		System.setProperty("facebook.id", "4444");
		System.setProperty("facebook.email", "fan@mail.com");
		init();
		facebookLogin();
		// Closing the session during login has to end the loading indicator with no login
		// reported.
		Session.getActiveSession().closeAndClearTokenInformation();
		idleUntil(() -> true);
		assertFalse(loading());
		assertTrue(logins.isEmpty());
	}
}
