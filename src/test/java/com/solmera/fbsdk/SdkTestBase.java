/*
 * JUnit base for the SDK tests under Robolectric: before each test it makes sure StubServer is
 * running, restores the server's test flags, clears two static fields of LoginUtils, builds a
 * fresh Activity and gives the device an Android id. Subclasses call init() to hook the SDK's
 * callbacks and wait for init to answer. They then drive the SDK's dialogs through view, click,
 * fill and text, which act on the most recently shown dialog. Each login the SDK reports is
 * appended to logins, and idleUntil runs the main looper while the server replies on its own
 * threads.
 */
package com.solmera.fbsdk;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.solmera.fbsdk.inters.InitCallbackInterface;
import com.solmera.fbsdk.inters.LoginCallbackInterface;
import com.solmera.fbsdk.utils.LoginUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Starts the stand-in server and a fresh SDK for each test, with the game's screen and device id. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	protected Activity activity;
	/**
	 * Null until the current init() gets an answer, then true or false.
	 */
	protected Boolean initResult;
	/** Each login the game is told of: {userid, token, the accounts saved at that moment}, or {"failure"}. */
	protected final List<String[]> logins = new ArrayList<>();

	@Before
	public void startSdk() throws Exception {
		// start() returns at once if the server is already up, so reset() is what puts the flags
		// an earlier test changed back to their defaults.
		StubServer.start();
		StubServer.reset();
		// Static fields outlive a single test, so both are cleared by reflection to keep one
		// test's LoginUtils state out of the next.
		setLoginUtilsStatic("mLoginUtils", null);
		setLoginUtilsStatic("savePosition", 0);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		setDevice("device-1");
	}

	/**
	 * Passing a null target to field.set only works for static fields; a wrong name throws
	 * NoSuchFieldException and fails setup.
	 */
	private static void setLoginUtilsStatic(String name, Object value) throws Exception {
		Field field = LoginUtils.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/**
	 * Writes into the activity's content resolver, so it needs activity to exist and must run
	 * before the SDK reads the id.
	 */
	protected void setDevice(String id) {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, id);
	}

	/**
	 * Returns "" when no account has been saved yet.
	 */
	protected String saved() {
		return activity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("account_user", "");
	}

	protected void init() {
		LoginUtils.getInstance().setOnLoginListener(new LoginCallbackInterface() {
			@Override
			public void onLoginSuccess(String userid, String token) {
				logins.add(new String[] {userid, token, saved()});
			}

			@Override
			public void onLoginFailure() {
				logins.add(new String[] {"failure"});
			}
		});
		// Cleared first so the wait below ends on this call's answer, not on one left from an
		// earlier init().
		initResult = null;
		LoginUtils.getInstance().initSDK(activity, new InitCallbackInterface() {
			@Override
			public void onInitSuccess() {
				initResult = true;
			}

			@Override
			public void onInitFailure() {
				initResult = false;
			}
		});
		idleUntil(() -> initResult != null);
	}

	/** Lets the main looper run until done holds, while the server answers on other threads. */
	protected static void idleUntil(BooleanSupplier done) {
		// Ten-second deadline; a failed wait ends the test with "timed out".
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			// The condition is checked after each idle and before the deadline check, so one that
			// turns true on the last round still passes.
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// The short sleep gives the server threads time to answer before the looper is run
				// again.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Callers pass logins.size() + 1 to wait for the next success or failure.
	 */
	protected void awaitLogins(int count) {
		idleUntil(() -> logins.size() >= count);
	}

	/** A view of the dialog on top. */
	protected static <T extends View> T view(int id) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog.findViewById(id);
	}

	/** Whether a loading dialog is up. */
	protected static boolean loading() {
		// Dismissed dialogs can still be in the shown list, so isShowing is checked; the loading
		// dialog is recognised by its httpload_iv view.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(R.id.com_solmera_fbsdk_httpload_iv) != null) {
				return true;
			}
		}
		return false;
	}

	protected static void click(int id) {
		view(id).performClick();
	}

	protected static String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/**
	 * Texts pair with ids by index; fewer texts than ids throws ArrayIndexOutOfBoundsException.
	 */
	protected static void fill(int[] ids, String... texts) {
		for (int i = 0; i < ids.length; i++) {
			((EditText) view(ids[i])).setText(texts[i]);
		}
	}

	protected static final int[] REG_FIELDS = {R.id.com_solmera_fbsdk_reg_name_et,
			R.id.com_solmera_fbsdk_reg_pwd_et, R.id.com_solmera_fbsdk_reg_pwd_again_ed};

	/** A guest login from the start screen. */
	protected void guestLogin() {
		LoginUtils.getInstance().init();
		click(R.id.com_solmera_fbsdk_login_init_btn);
		awaitLogins(logins.size() + 1);
	}

	/** Registers a new account from the start screen; returns its name. */
	protected String register() {
		// StubServer.reset() keeps accounts, so a nanoTime-based name avoids "exists" failures
		// across tests.
		String email = "p" + System.nanoTime() + "@mail.com";
		LoginUtils.getInstance().init();
		click(R.id.com_solmera_fbsdk_register_btn);
		fill(REG_FIELDS, email, "secret1", "secret1");
		click(R.id.com_solmera_fbsdk_reg_bind_btn);
		awaitLogins(logins.size() + 1);
		return email;
	}

	/** Calls the web page's bridge as the page would: only methods marked @JavascriptInterface reach it. */
	protected static void callPage(WebView web, String bridge, String method, Object... args) throws Exception {
		Object target = shadowOf(web).getJavascriptInterface(bridge);
		// The first public method with that name is used; argument types are not matched.
		for (Method m : target.getClass().getMethods()) {
			if (m.getName().equals(method)) {
				assertTrue(method + " is hidden from the page", m.isAnnotationPresent(JavascriptInterface.class));
				// Needed when the bridge object's class is not public, even for a public method.
				m.setAccessible(true);
				m.invoke(target, args);
				return;
			}
		}
		fail("the page has no " + bridge + "." + method);
	}
}
