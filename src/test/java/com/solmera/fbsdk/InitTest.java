/*
 * Tests initSDK against the stub server: settings taken from the server, the logo cached as
 * cacheDir/logo, and failures when the server refuses or is down. They also check which login
 * screen appears for zero, one or several saved accounts. Saved accounts live in the "login"
 * preferences as comma-joined account_user and account_token strings.
 */
package com.solmera.fbsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.ListView;

import com.solmera.fbsdk.utils.LoginUtils;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;

import stubserver.StubServer;

/** Init and the login screen. */
public class InitTest extends SdkTestBase {

	@Test
	public void initTakesTheServersSettingsAndCachesTheLogo() {
		// is_custom comes from the server, so the 0 set here must show up on the SDK.
		StubServer.isCustom = 0;
		init();
		assertEquals(true, initResult);
		LoginUtils sdk = LoginUtils.getInstance();
		assertEquals(0, sdk.is_custom);
		assertEquals(1, sdk.is_ucenter);
		// After init, the secret held is not the game's own configured string.
		assertNotEquals("solmera-game-secret", sdk.mConfigBean.app_secret);
		assertTrue(new File(activity.getCacheDir(), "logo").length() > 0);
	}

	@Test
	public void aLogoCutOffHalfwayIsFetchedWholeNextTime() throws Exception {
		// A logo cut off partway makes init fail. The next init with a whole logo succeeds, and
		// the cached file then matches the resource's full size.
		StubServer.cutLogo = true;
		init();
		assertEquals(false, initResult);
		StubServer.cutLogo = false;
		init();
		assertEquals(true, initResult);
		try (InputStream logo = StubServer.class.getResourceAsStream("logo.png")) {
			assertEquals(logo.readAllBytes().length, new File(activity.getCacheDir(), "logo").length());
		}
	}

	@Test
	public void initFailsWhenTheServerRefusesOrDoesNotAnswer() {
		// Two failure routes, an unregistered package and then a stopped server; both give false.
		StubServer.unregister("com.solmera.game");
		init();
		assertEquals(false, initResult);
		StubServer.stop();
		init();
		assertEquals(false, initResult);
	}

	@Test
	public void loginShowsTheStartScreenWithNoSavedAccount() {
		init();
		LoginUtils.getInstance().login();
		assertNotNull(view(R.id.com_solmera_fbsdk_login_init_btn));
		assertNotNull(((ImageView) view(R.id.com_solmera_fbsdk_login_icon)).getDrawable());
	}

	@Test
	public void loginShowsTheSavedAccountsWithOneSaved() {
		// Accounts are written before init so the SDK sees them. A single account is shown by name
		// with the "Account " prefix.
		activity.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putString("account_user", "ann@mail.com").putString("account_token", "t1").commit();
		init();
		LoginUtils.getInstance().login();
		assertEquals("Account ann@mail.com", text(R.id.com_solmera_fbsdk_login_username_et));
	}

	@Test
	public void loginShowsSavedAccountsWithAnEmptyTokenOrACommaInAName() {
		SharedPreferences saved = activity.getSharedPreferences("login", Context.MODE_PRIVATE);
		saved.edit().putString("account_user", "ann@mail.com,bob@mail.com").putString("account_token", "t1,").commit();
		init();
		LoginUtils.getInstance().login();
		// The list has one row per saved name plus the row that opens the log-in form, so two
		// names give 3.
		assertEquals(3, ((ListView) view(R.id.com_solmera_fbsdk_account_listview)).getAdapter().getCount());
		// Two names with only one token must still open the account list.
		saved.edit().putString("account_user", "x,y").putString("account_token", "t2").commit();
		init();
		LoginUtils.getInstance().login();
		assertNotNull(view(R.id.com_solmera_fbsdk_account_listview));
	}
}
