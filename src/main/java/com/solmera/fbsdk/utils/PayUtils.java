/*
 * Singleton that drives the payment flow. initPayArgs stores static payment arguments. doPay then
 * either opens SDKPayActivity directly or, in custom mode, shows a dialog that posts a channel
 * request on a background thread. A Handler fills the channel list from the reply and routes each
 * choice to a web or SDK payment screen. Every dialog shown is kept in a static list so that
 * desc() can dismiss them all, drop the arguments and reset the singleton.
 */
package com.solmera.fbsdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solmera.fbsdk.PayWebActivity;
import com.solmera.fbsdk.R;
import com.solmera.fbsdk.SDKPayActivity;
import com.solmera.fbsdk.bean.GenBean;
import com.solmera.fbsdk.bean.PayArgs;
import com.solmera.fbsdk.bean.PayChannelAdapter;
import com.solmera.fbsdk.bean.PayChannelBean;
import com.solmera.fbsdk.bean.PayChannelInfo;
import com.solmera.fbsdk.inters.PayCallbackInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayUtils {
	private static PayUtils mPayUtils;
	/**
	 * Static, so it outlives the instance until desc() or initPayArgs replaces it.
	 */
	private static PayArgs args;
	private Dialog httpLoadingDialog;
	private Dialog dialog;
	private static List<Dialog> dialoglist;
	
	public PayArgs getArgs() {
		return args;
	}

	private PayUtils() {

	}

	/**
	 * Creates the instance and the dialog list together, both on first use and after desc() has
	 * nulled them, so later code can add to dialoglist.
	 */
	public static PayUtils getInstance() {
		if (mPayUtils == null) {
			mPayUtils = new PayUtils();
			dialoglist = new ArrayList<Dialog>();
		}
		return mPayUtils;
	}
	
	@SuppressWarnings("deprecation")
	private void showPayChannelDialog(final Context context){
		dialog = new Dialog(context, R.style.solmeraHttpLoadingDialog);
		final View view = LayoutInflater.from(context).inflate(R.layout.com_solmera_fbsdk_pay_channel, null);
		TextView user_name_tv = (TextView) view.findViewById(R.id.com_solmera_fbsdk_user_name_tv);
		final ListView paychannel_listview = (ListView) view.findViewById(R.id.com_solmera_fbsdk_paychannel_listview);
		Log.e("curr", "当前用户id=" + LoginUtils.getInstance().currUserName);
		Log.e("curr", "当前的支付参数" + getInstance().getArgs().toString());
		user_name_tv.setText(StringUtils.getLocalizedString(context, R.string.com_solmera_fbsdk_your_user_id_text) + ":" + getInstance().getArgs().uid + "\r\n" +  StringUtils.getLocalizedString(context, R.string.com_solmera_fbsdk_your_user_info_text));
		// Built without a Looper, so it binds to the calling thread's looper. This method must
		// therefore run on a looper thread such as the UI thread.
		final Handler handler=new Handler(){
			@SuppressWarnings("unchecked")
			public void handleMessage(android.os.Message msg) {
				// Dismisses whatever loading dialog post() last assigned to the field.
				httpLoadingDialog.dismiss();
				// desc() may have run while the request was out, and then the list is gone.
				if(dialoglist != null)
					dialoglist.add(httpLoadingDialog);
				String result = (String) msg.obj;
				Log.e("init", result+"");
				if(!StringUtils.isEmpty(result)){
					Gson gson = new Gson();
					GenBean genBean = GenBean.parse(result);
					// Only ret 0 fills the list. Any other value, or an empty result, leaves the
					// dialog open with no channels.
					if(genBean.ret == 0){
						PayChannelBean channelBean = gson.fromJson(result, PayChannelBean.class);
						final List<PayChannelInfo> list = channelBean.msg;
						PayChannelAdapter adapter = new PayChannelAdapter(context, list);
						paychannel_listview.setAdapter(adapter);
						view.setVisibility(View.VISIBLE);
						paychannel_listview.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(
									AdapterView<?> parent,
									android.view.View view,
									int position, long id) {
								dialog.dismiss();
								PayChannelInfo info = list.get(position);
								// A channel without packages (taocan null or empty) opens its
								// payurl in PayWebActivity. Otherwise the whole PayChannelInfo
								// goes to SDKPayActivity as the "taocan" extra.
								if(info.taocan == null || info.taocan.size() == 0){
									Intent intent = new Intent(context, PayWebActivity.class);
									intent.putExtra("payurl", info.payurl);
									context.startActivity(intent);
								}else{
									Intent intent = new Intent(context, SDKPayActivity.class);
									intent.putExtra("taocan", info);
									context.startActivity(intent);
								}
							}
						});
					}
				}
			};
		};
		// Without a config bean no request is made, and the dialog still shows with an empty list.
		if(LoginUtils.getInstance().mConfigBean != null){
			String url = LoginUtils.getInstance().mConfigBean.url + "/m/mapp/payChannel?token=" + LoginUtils.getInstance().currToken + "&taocan_type=" + getInstance().getArgs().taocan_type;
			// the token is left out of the log
			Log.e("curr", "获取支付渠道的地址" + LoginUtils.getInstance().mConfigBean.url + "/m/mapp/payChannel");
			post(context, url, null, handler, 0, R.string.com_solmera_fbsdk_logining_text);
		}
		dialog.setContentView(view);
		dialog.setCancelable(true);
		dialog.show();
		// Recorded so desc() can dismiss this dialog later.
		dialoglist.add(dialog);
	}

	public void doPay(Context context) {
		// Any is_custom value other than 1 takes the direct SDKPayActivity path.
		if (isOffical()) {
			 Intent intent = new Intent(context, SDKPayActivity.class);
				 context.startActivity(intent);
		} else {
			showPayChannelDialog(context);
		}
	}

	/**
	 * args is stored even when null. A failure to read the device number is printed and ignored.
	 */
	public void initPayArgs(Context context,PayArgs args) {
		PayUtils.args = args;
		if (args != null) {
			try {
				args.setImei(StringUtils.getDeviceNo(context));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private boolean isOffical() {
		return LoginUtils.getInstance().is_custom != 1;
	}
	
	/**
	 * Posts path and args on a background thread; the result string comes back in msg.obj with
	 * type in arg1.
	 */
	private void post(final Context context, final String path, final Map<String, String> args, final Handler handler, final int type, final int id){
		// Without a network only a toast appears, and the handler never receives a message.
		if(HttpUtils.isNetworkAvailable(context)){
			httpLoadingDialog = DialogUtils.getLoadingDialog(context, id);
			httpLoadingDialog.show();
			new Thread(){
				public void run() {
					// Runs off the UI thread. The result is delivered on the handler's thread with
					// type in arg1.
					String result = HttpUtils.doPost(path, args);
					Message message = Message.obtain(handler);
					message.obj = result;
					message.arg1 = type;
					message.sendToTarget();
				};
			}.start();
		}else{
			DialogUtils.showToast(context, R.string.com_solmera_fbsdk_no_network_text);
		}
	}
	
	/**
	 * After this, getArgs() returns null until initPayArgs runs again, and the next getInstance()
	 * builds a fresh instance and list.
	 */
	public void desc(){
		args = null;
		for (Dialog d : dialoglist) {
			if(d != null)
				d.dismiss();
		}
		dialoglist.clear();
		dialoglist = null;
		mPayUtils = null;
	}
	
	/**
	 * Stored in static fields of both activities, so one callback serves every payment screen
	 * until it is replaced.
	 */
	public void setOnPayListener(PayCallbackInterface payCallbackInterface){
		SDKPayActivity.mPayCallbackInterface = payCallbackInterface;
		PayWebActivity.mPayCallbackInterface = payCallbackInterface;
	}
}
