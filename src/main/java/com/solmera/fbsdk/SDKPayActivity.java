/*
 * Lists purchasable packages and submits an order for the one tapped. With a PayChannelInfo in the
 * "taocan" extra, it shows that channel's packages and posts orders to its payurl. Without one, it
 * fetches the list from the server's /m/mapp/product and orders through /m/mapp/pay. Every request
 * goes through post, which calls HttpUtils.doPost on a background thread and hands the reply to
 * handler, where arg1 tells a product-list reply from an order reply.
 */
package com.solmera.fbsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solmera.fbsdk.bean.GenBean;
import com.solmera.fbsdk.bean.PayArgs;
import com.solmera.fbsdk.bean.PayChannelInfo;
import com.solmera.fbsdk.bean.ProductAdapter;
import com.solmera.fbsdk.bean.ProductBean;
import com.solmera.fbsdk.bean.ProductInfo;
import com.solmera.fbsdk.inters.PayCallbackInterface;
import com.solmera.fbsdk.utils.DialogUtils;
import com.solmera.fbsdk.utils.HttpUtils;
import com.solmera.fbsdk.utils.LoginUtils;
import com.solmera.fbsdk.utils.PayUtils;
import com.solmera.fbsdk.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 套餐支付：列出所选通道(extra taocan)的套餐，没有通道时列出/m/mapp/product的套餐
 */
public class SDKPayActivity extends Activity {

	/**
	 * Static listener set before this activity opens; it is checked for null before every call.
	 */
	public static PayCallbackInterface mPayCallbackInterface;

	/**
	 * Request tags carried in Message.arg1, so handler can tell which request the reply belongs
	 * to.
	 */
	private static final int TYPE_PRODUCT = 1;
	private static final int TYPE_PAY = 2;
	private final Gson gson = new Gson();
	private Dialog httpLoadingDialog;
	private ListView product_listview;
	/**
	 * Null when no channel extra was given; pay() uses that to choose the order address.
	 */
	private PayChannelInfo channel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_solmera_fbsdk_sdk_pay);
		product_listview = (ListView) findViewById(R.id.com_solmera_fbsdk_product_listview);
		channel = (PayChannelInfo) getIntent().getSerializableExtra("taocan");
		if (channel != null) {
			showProducts(channel.taocan);
		} else {
			Map<String, String> args = new HashMap<String, String>();
			args.put("token", LoginUtils.getInstance().currToken);
			post(LoginUtils.getInstance().mConfigBean.url + "/m/mapp/product", args, TYPE_PRODUCT);
		}
	}

	/**
	 * The list is final so the click listener can map a tapped row position straight to its
	 * product.
	 */
	private void showProducts(final List<ProductInfo> products) {
		product_listview.setAdapter(new ProductAdapter(this, products));
		product_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pay(products.get(position));
			}
		});
	}

	/**
	 * 提交订单：token及支付参数，发往通道的payurl，没有通道时发往/m/mapp/pay
	 */
	private void pay(ProductInfo product) {
		// The shared PayArgs from PayUtils is changed in place, so the chosen product id stays on
		// it after the order (PayTest reads getProductid afterwards).
		PayArgs args = PayUtils.getInstance().getArgs();
		args.setProductid(product.id);
		// The JSON round trip turns each serialized PayArgs field into a form field of the same
		// name.
		Map<String, String> fields = gson.fromJson(gson.toJson(args),
				new TypeToken<Map<String, String>>() {}.getType());
		fields.put("token", LoginUtils.getInstance().currToken);
		String path = channel != null ? channel.payurl
				: LoginUtils.getInstance().mConfigBean.url + "/m/mapp/pay";
		post(path, fields, TYPE_PAY);
	}

	private void post(final String path, final Map<String, String> args, final int type) {
		// When offline nothing is posted and only a toast appears; the pay listener is not called
		// in that case.
		if (HttpUtils.isNetworkAvailable(this)) {
			// The loading dialog is created once and reused for later requests.
			if (httpLoadingDialog == null) {
				httpLoadingDialog = DialogUtils.getLoadingDialog(this,
						R.string.com_solmera_fbsdk_loading_text);
			}
			httpLoadingDialog.show();
			new Thread() {
				@Override
				public void run() {
					// The reply is sent to handler, which was created with the activity, so
					// handleMessage runs there while the blocking network call stays on this
					// thread.
					Message message = Message.obtain(handler);
					message.obj = HttpUtils.doPost(path, args);
					message.arg1 = type;
					message.sendToTarget();
				}
			}.start();
		} else {
			DialogUtils.showToast(this, R.string.com_solmera_fbsdk_no_network_text);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null or empty reply (doPost's failure value) or a nonzero ret is an error. The
			// toast then shows the server's msg, or nothing when no GenBean could be read; PayTest
			// sees "Server error: unpaid". Only a failed order calls onPayFailure, and a failed
			// product fetch just leaves the list empty.
			httpLoadingDialog.dismiss();
			String result = (String) msg.obj;
			GenBean genBean = StringUtils.isEmpty(result) ? null : GenBean.parse(result);
			if (genBean == null || genBean.ret != 0) {
				DialogUtils.showToast(SDKPayActivity.this, R.string.com_solmera_fbsdk_server_error_msg,
						genBean == null ? "" : genBean.msg);
				if (msg.arg1 == TYPE_PAY && mPayCallbackInterface != null) {
					mPayCallbackInterface.onPayFailure();
				}
			} else if (msg.arg1 == TYPE_PRODUCT) {
				// A successful product reply is parsed again as ProductBean, whose msg holds the
				// package list.
				showProducts(gson.fromJson(result, ProductBean.class).msg);
			} else {
				if (mPayCallbackInterface != null) {
					mPayCallbackInterface.onPaySuccess();
				}
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the loading dialog from outliving the activity.
		super.onDestroy();
		if (httpLoadingDialog != null) {
			httpLoadingDialog.dismiss();
		}
	}
}
