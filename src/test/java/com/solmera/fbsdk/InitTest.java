package com.solmera.fbsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ImageView;

import com.solmera.fbsdk.utils.LoginUtils;

import java.io.File;

import org.junit.Test;

import stubserver.StubServer;

/** J1 init and J2 the login screen. */
public class InitTest extends SdkTestBase {

	@Test
	public void initTakesTheServersSettingsAndCachesTheLogo() {
		StubServer.isCustom = 0;
		init();
		assertEquals(true, initResult);
		LoginUtils sdk = LoginUtils.getInstance();
		assertEquals(0, sdk.is_custom);
		assertEquals(1, sdk.is_ucenter);
		assertNotEquals("solmera-game-secret", sdk.mConfigBean.app_secret);
		assertTrue(new File(activity.getCacheDir(), "logo").length() > 0);
	}

	@Test
	public void initFailsWhenTheServerRefusesOrDoesNotAnswer() {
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
		activity.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putString("account_user", "ann@mail.com").putString("account_token", "t1").commit();
		init();
		LoginUtils.getInstance().login();
		assertEquals("Account ann@mail.com", text(R.id.com_solmera_fbsdk_login_username_et));
	}
}
