/*
 * Tests the login dialog flows end to end against the stub server. Each report from the login
 * listener is recorded in logins. A success holds user id, token and saved account name at index
 * 0, 1 and 2, and a failure is the single entry "failure". The register and guestLogin helpers
 * create accounts, then LoginUtils.init or login reopens the start screen or the saved-accounts
 * screen.
 */
package com.solmera.fbsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.solmera.fbsdk.utils.LoginUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Guest login, account login, register, saved accounts, bind, logout and the agreement. */
public class LoginTest extends SdkTestBase {

	/**
	 * Name and password fields of the log-in form, in the order fill takes its values.
	 */
	private static final int[] LOGIN_FIELDS = {R.id.com_solmera_fbsdk_login_name_et, R.id.com_solmera_fbsdk_login_pwd_et};

	private String string(int res) {
		return activity.getString(res);
	}

	/** Registers an account, then opens the log-in form from the start screen; returns the account. */
	private String registerAndOpenLoginForm() {
		init();
		String email = register();
		LoginUtils.getInstance().init();
		click(R.id.com_solmera_fbsdk_login_btn);
		return email;
	}

	@Test
	public void guestLoginReportsAndSavesTheKingnetid() {
		init();
		guestLogin();
		String[] login = logins.get(0);
		// A guest is saved under its digits-only user id, the form StringUtils.isKingnetid
		// recognizes.
		assertTrue(login[0].matches("\\d+"));
		assertEquals(login[0], login[2]);
		assertEquals(login[1], LoginUtils.getInstance().currToken);
	}

	@Test
	public void guestLoginWithoutDeviceIdShowsToastAndPostsNothing() {
		// With no device id, the guest button shows a toast and opens no new dialog.
		setDevice(null);
		init();
		LoginUtils.getInstance().login();
		Dialog start = ShadowDialog.getLatestDialog();
		click(R.id.com_solmera_fbsdk_login_init_btn);
		assertEquals(string(R.string.com_solmera_fbsdk_can_get_device_id), ShadowToast.getTextOfLatestToast());
		assertSame(start, ShadowDialog.getLatestDialog());
	}

	@Test
	public void welcomeToastOnlyOnceMoreThanThreeGuestLoginsAreStored() {
		// With t_login_count preset to 3, the first guest login must not show the welcome toast
		// and the second must.
		activity.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putInt("t_login_count", 3).commit();
		init();
		String welcome = string(R.string.com_solmera_fbsdk_login_welcome_text);
		guestLogin();
		assertNotEquals(welcome, ShadowToast.getTextOfLatestToast());
		guestLogin();
		assertEquals(welcome, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void accountLoginSavesTheAccountBeforeReporting() {
		String email = registerAndOpenLoginForm();
		fill(LOGIN_FIELDS, email, "secret1");
		click(R.id.com_solmera_fbsdk_login_btn);
		awaitLogins(2);
		// Registration reported first and the form login second; the same user id shows both are
		// one account, saved under the email.
		assertEquals(logins.get(0)[0], logins.get(1)[0]);
		assertEquals(email, logins.get(1)[2]);
	}

	@Test
	public void loginFormChecksItsFieldsAndReportsAWrongPassword() {
		String email = registerAndOpenLoginForm();
		// Fields are checked in order, empty name before empty password, without posting anything.
		// Only the wrong password reaches the server, and it is reported as a failure with the
		// server's text in the toast.
		click(R.id.com_solmera_fbsdk_login_btn);
		assertEquals(string(R.string.com_solmera_fbsdk_username_null_text), text(R.id.com_solmera_fbsdk_error_tv));
		fill(LOGIN_FIELDS, email, "");
		click(R.id.com_solmera_fbsdk_login_btn);
		assertEquals(string(R.string.com_solmera_fbsdk_pwd_null_text), text(R.id.com_solmera_fbsdk_error_tv));
		fill(LOGIN_FIELDS, email, "wrong");
		click(R.id.com_solmera_fbsdk_login_btn);
		awaitLogins(2);
		assertArrayEquals(new String[] {"failure"}, logins.get(1));
		assertEquals("Server error: wrong password", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aPageInPlaceOfTheServersAnswerIsAFailure() {
		init();
		// With portal set, the stub answers with a page instead of JSON; the toast then carries no
		// server message.
		StubServer.portal = true;
		guestLogin();
		assertArrayEquals(new String[] {"failure"}, logins.get(0));
		assertEquals("Server error: ", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerReportsTheNewAccount() {
		init();
		String email = register();
		assertEquals(string(R.string.com_solmera_fbsdk_reg_success_text), ShadowToast.getTextOfLatestToast());
		assertEquals(email, logins.get(0)[2]);
	}

	@Test
	public void registerChecksTheEmailThePasswordsAndATakenName() {
		init();
		String taken = register();
		LoginUtils.getInstance().init();
		click(R.id.com_solmera_fbsdk_register_btn);
		// The checks come in order: a name that is not an email, mismatched passwords, then a name
		// the server says is taken.
		fill(REG_FIELDS, "ann", "a", "a");
		click(R.id.com_solmera_fbsdk_reg_bind_btn);
		assertEquals(string(R.string.com_solmera_fbsdk_email_reg_only_text), text(R.id.com_solmera_fbsdk_error_tv));
		fill(REG_FIELDS, "ann@mail.com", "a", "b");
		click(R.id.com_solmera_fbsdk_reg_bind_btn);
		assertEquals(string(R.string.com_solmera_fbsdk_pwd_not_same_text), text(R.id.com_solmera_fbsdk_error_tv));
		fill(REG_FIELDS, taken, "a", "a");
		click(R.id.com_solmera_fbsdk_reg_bind_btn);
		awaitLogins(2);
		assertEquals("Registration failed: account " + taken + " exists", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void savedAccountsLogInWithTheTokenShowAPickedRowAndOpenTheForm() {
		init();
		guestLogin();
		String guest = logins.get(0)[0];
		String email = register();
		LoginUtils.getInstance().login();
		ListView list = view(R.id.com_solmera_fbsdk_account_listview);
		// Tapping the name row shows the list. Rows put the most recent login first, so after
		// register the guest is row 1, and after the guest logs in again the registered account
		// is. Picking a row fills the name and hides the list. Row 2, past both accounts, opens
		// the password form.
		click(R.id.com_solmera_fbsdk_username_rlayout);
		assertEquals(View.VISIBLE, list.getVisibility());
		list.performItemClick(null, 1, 1);
		assertEquals("Guest " + guest, text(R.id.com_solmera_fbsdk_login_username_et));
		assertEquals(View.GONE, list.getVisibility());
		click(R.id.com_solmera_fbsdk_login_btn);
		awaitLogins(3);
		assertEquals(guest, logins.get(2)[0]);

		LoginUtils.getInstance().login();
		list = view(R.id.com_solmera_fbsdk_account_listview);
		list.performItemClick(null, 1, 1);
		assertEquals("Account " + email, text(R.id.com_solmera_fbsdk_login_username_et));
		click(R.id.com_solmera_fbsdk_login_btn);
		awaitLogins(4);
		assertEquals(logins.get(1)[0], logins.get(3)[0]);

		LoginUtils.getInstance().login();
		list = view(R.id.com_solmera_fbsdk_account_listview);
		list.performItemClick(null, 2, 2);
		assertNotNull(view(R.id.com_solmera_fbsdk_login_pwd_et));
	}

	@Test
	public void deletingAsksFirstAndTheLastAccountBringsBackTheStartScreen() {
		init();
		guestLogin();
		String email = register();
		LoginUtils.getInstance().login();
		ListView list = view(R.id.com_solmera_fbsdk_account_listview);
		// Row 0 is the newest account, the email, so after deleting it only the guest stays saved.
		// Deleting the last account empties the saved string and brings back the start screen.
		deleteRow(list, 0);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(logins.get(0)[0], saved());
		assertFalse(saved().contains(email));
		deleteRow(list, 0);
		assertEquals("", saved());
		assertNotNull(view(R.id.com_solmera_fbsdk_login_init_btn));
	}

	/**
	 * The delete icon only opens a confirmation; the row count stays until the alert's positive
	 * button is pressed, then the loop waits for one row to go.
	 */
	private void deleteRow(ListView list, int row) {
		int count = list.getAdapter().getCount();
		list.getAdapter().getView(row, null, list).findViewById(R.id.com_solmera_fbsdk_account_del_iv).performClick();
		assertEquals(count, list.getAdapter().getCount());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleUntil(() -> list.getAdapter().getCount() == count - 1);
	}

	private void openGuestBindForm() {
		// A logged-in guest, reopened through login, shows the bind button that opens the bind
		// form.
		init();
		guestLogin();
		LoginUtils.getInstance().login();
		click(R.id.com_solmera_fbsdk_reg_bind_btn);
	}

	@Test
	public void bindChecksItsFieldsThenTheGuestTakesTheEmail() {
		openGuestBindForm();
		assertEquals("Guest " + logins.get(0)[0], text(R.id.com_solmera_fbsdk_login_username_et));
		fill(REG_FIELDS, "ann", "a", "a");
		click(R.id.com_solmera_fbsdk_reg_bind_btn);
		assertEquals(string(R.string.com_solmera_fbsdk_email_bind_only_text), text(R.id.com_solmera_fbsdk_error_tv));
		// nanoTime gives an address that is not already taken.
		String email = "b" + System.nanoTime() + "@mail.com";
		fill(REG_FIELDS, email, "a", "b");
		click(R.id.com_solmera_fbsdk_reg_bind_btn);
		assertEquals(string(R.string.com_solmera_fbsdk_pwd_not_same_text), text(R.id.com_solmera_fbsdk_error_tv));
		fill(REG_FIELDS, email, "pw", "pw");
		click(R.id.com_solmera_fbsdk_reg_bind_btn);
		awaitLogins(2);
		assertEquals(string(R.string.com_solmera_fbsdk_bind_success_text), ShadowToast.getTextOfLatestToast());
		// After binding, the user id stays the guest's while its saved name begins with the email.
		assertEquals(logins.get(0)[0], logins.get(1)[0]);
		assertTrue(logins.get(1)[2].startsWith(email + ","));
	}

	@Test
	public void agreementRowOpensTheAgreement() {
		openGuestBindForm();
		click(R.id.com_solmera_fbsdk_reg_protocol_rlayout);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SDKProtocolActivity.class.getName(), intent.getComponent().getClassName());
		SDKProtocolActivity protocol = Robolectric.buildActivity(SDKProtocolActivity.class, intent).setup().get();
		WebView web = protocol.findViewById(R.id.com_solmera_fbsdk_webview);
		// The agreement address is built from the configured server url, here the stub on port
		// 18765.
		assertEquals("http://localhost:18765/m/mapp/protocol", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void logoutCallsEveryListenerAndClosesTheDialog() {
		init();
		guestLogin();
		LoginUtils.getInstance().login();
		Dialog screen = ShadowDialog.getLatestDialog();
		int[] calls = {0};
		LoginUtils.getInstance().addOnLogoutListener(() -> calls[0]++);
		LoginUtils.getInstance().addOnLogoutListener(() -> calls[0]++);
		LoginUtils.getInstance().logout();
		// Both listeners must run, the dialog must close and the token must become the empty
		// string.
		idleUntil(() -> calls[0] == 2);
		assertFalse(screen.isShowing());
		assertEquals("", LoginUtils.getInstance().currToken);
	}
}
