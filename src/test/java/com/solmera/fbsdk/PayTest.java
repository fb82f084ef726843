/*
 * Tests the pay flows against the stub server: doPay's channel dialog, the web pay page, and
 * package pay in SDKPayActivity. startPay logs a guest in, sets pay args with a uid and charge
 * multiple, and records each listener call in pays as "success amount channel", "success" or
 * "failure". listed waits for a list's adapter to reach a given row count, since channels and
 * products arrive from background requests.
 */
package com.solmera.fbsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmera.fbsdk.bean.PayArgs;
import com.solmera.fbsdk.bean.PayChannelInfo;
import com.solmera.fbsdk.inters.PayCallbackInterface;
import com.solmera.fbsdk.utils.PayUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Pay, web pay and package pay. */
public class PayTest extends SdkTestBase {
	/**
	 * Listener calls in arrival order, checked by index.
	 */
	private final List<String> pays = new ArrayList<>();

	private PayArgs startPay(int chargeMultiple) {
		init();
		guestLogin();
		PayArgs args = new PayArgs();
		args.uid = "u-77";
		args.charge_multiple = chargeMultiple;
		PayUtils.getInstance().initPayArgs(activity, args);
		PayUtils.getInstance().setOnPayListener(new PayCallbackInterface() {
			@Override
			public void onPaySuccess(int amount, int channelId) {
				pays.add("success " + amount + " " + channelId);
			}

			@Override
			public void onPayFailure() {
				pays.add("failure");
			}

			@Override
			public void onPaySuccess() {
				pays.add("success");
			}
		});
		return args;
	}

	/**
	 * Idles until the adapter exists and has count rows, then returns the list for chaining.
	 */
	private static ListView listed(ListView list, int count) {
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	@Test
	public void doPayShowsTheChannelsAndOpensTheChosenOne() {
		startPay(1);
		PayUtils.getInstance().doPay(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.com_solmera_fbsdk_user_name_tv)).getText().toString()
				.contains("u-77"));
		// The stub gives two channels. Row 0, web pay, opens PayWebActivity with its payurl. Row 1
		// passes its packages as the taocan extra, so SDKPayActivity lists them without fetching.
		ListView channels = listed(dialog.findViewById(R.id.com_solmera_fbsdk_paychannel_listview), 2);
		View row = channels.getAdapter().getView(0, null, channels);
		assertEquals("Web pay", ((TextView) row.findViewById(R.id.com_solmera_fbsdk_name_tv)).getText().toString());
		channels.performItemClick(null, 0, 0);
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://localhost:18765/m/mapp/webpay?channel=1&amount=60", web.getStringExtra("payurl"));
		channels.performItemClick(null, 1, 1);
		Intent packages = shadowOf(activity).getNextStartedActivity();
		assertEquals(2, ((PayChannelInfo) packages.getSerializableExtra("taocan")).taocan.size());
		SDKPayActivity pay = Robolectric.buildActivity(SDKPayActivity.class, packages).setup().get();
		listed(pay.findViewById(R.id.com_solmera_fbsdk_product_listview), 2);
	}

	@Test
	public void doPayOpensThePackagesStraightWhenTheServerSaysNotCustom() {
		// With is_custom 0, doPay skips the channel dialog and opens SDKPayActivity with no
		// taocan, so it fetches the package list itself.
		StubServer.isCustom = 0;
		startPay(1);
		PayUtils.getInstance().doPay(activity);
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(SDKPayActivity.class.getName(), pay.getComponent().getClassName());
		assertNull(pay.getSerializableExtra("taocan"));
	}

	@Test
	public void webPayPageReportsItsResultAndCloses() throws Exception {
		startPay(1);
		String url = "http://localhost:18765/m/mapp/webpay?channel=1&amount=60";
		PayWebActivity pay = Robolectric.buildActivity(PayWebActivity.class,
				new Intent(activity, PayWebActivity.class).putExtra("payurl", url)).setup().get();
		WebView web = pay.findViewById(R.id.com_solmera_fbsdk_webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// Calls the page's android_pay object the way page script would; the listener gets 60 and
		// 1, and the activity finishes.
		callPage(web, "android_pay", "onPaySuccess", 60, 1);
		assertEquals("success 60 1", pays.get(0));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void packagePayFailsWhileUnpaidAndSucceedsOncePaid() {
		// Charge multiple 2 makes the multiplier icon show on each row. With no extra the activity
		// fetches three products. The first order is refused as unpaid and reported as a failure;
		// once paid is set, the next order succeeds and the activity finishes.
		PayArgs args = startPay(2);
		SDKPayActivity pay = Robolectric.buildActivity(SDKPayActivity.class).setup().get();
		ListView products = listed(pay.findViewById(R.id.com_solmera_fbsdk_product_listview), 3);
		View row = products.getAdapter().getView(0, null, products);
		assertEquals("60 gems", ((TextView) row.findViewById(R.id.com_solmera_fbsdk_product_tv)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.com_solmera_fbsdk_product_multi_iv).getVisibility());
		products.performItemClick(null, 0, 0);
		idleUntil(() -> pays.size() == 1);
		assertEquals("failure", pays.get(0));
		assertEquals("gems_60", args.getProductid());
		assertEquals("Server error: unpaid", ShadowToast.getTextOfLatestToast());
		StubServer.paid = true;
		products.performItemClick(null, 1, 1);
		idleUntil(() -> pays.size() == 2);
		assertEquals("success", pays.get(1));
		assertTrue(pay.isFinishing());
	}

	@Test
	public void channelsArrivingAfterTheTearDownAreTakenQuietly() {
		startPay(1);
		PayUtils.getInstance().doPay(activity);
		ListView channels = ShadowDialog.getLatestDialog().findViewById(R.id.com_solmera_fbsdk_paychannel_listview);
		// desc runs while the channel request is still out; the late reply must still fill the
		// list.
		PayUtils.getInstance().desc();
		listed(channels, 2);
	}

	@Test
	public void aPageInPlaceOfTheServersAnswerListsNothingAndSaysSo() {
		startPay(1);
		// With portal set, loading ends with no channel adapter. SDKPayActivity's own product
		// fetch gets the same page and shows the toast with no server message.
		StubServer.portal = true;
		PayUtils.getInstance().doPay(activity);
		ListView channels = ShadowDialog.getLatestDialog().findViewById(R.id.com_solmera_fbsdk_paychannel_listview);
		idleUntil(() -> !loading());
		assertNull(channels.getAdapter());
		Robolectric.buildActivity(SDKPayActivity.class).setup();
		idleUntil(() -> "Server error: ".equals(ShadowToast.getTextOfLatestToast()));
	}
}
