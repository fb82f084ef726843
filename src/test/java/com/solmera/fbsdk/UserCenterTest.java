package com.solmera.fbsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.solmera.fbsdk.utils.LoginUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** J10: the user centre. */
public class UserCenterTest extends SdkTestBase {

	@Test
	public void userCenterLoadsTheUsersPageWhichLogsOut() throws Exception {
		init();
		guestLogin();
		LoginUtils.getInstance().jump2UsrCenter(activity);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
		WebView web = center.findViewById(R.id.com_solmera_fbsdk_webview);
		assertEquals("http://localhost:18765/m/mclient/index?token=" + logins.get(0)[1],
				shadowOf(web).getLastLoadedUrl());
		callPage(web, "android_usr", "onLogout");
		idleUntil(center::isFinishing);
		assertEquals("", LoginUtils.getInstance().currToken);
	}

	@Test
	public void userCenterStaysClosedWhenTheServerHidesIt() {
		StubServer.isUcenter = 0;
		init();
		LoginUtils.getInstance().jump2UsrCenter(activity);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
