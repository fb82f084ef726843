/*
 * Runs an SDK account-login flow through one lazily created shared instance. initSDK stores the
 * context, reads the device number, builds the saved-account adapter, parses
 * assets/config/config.xml and posts an init request whose reply sets the feature flags and
 * replaces the secret. login then shows one of several dialogs (first-run choice, saved accounts,
 * password login, registration, guest binding), and each one dismisses the previous one through
 * destroyDialog. Every submit posts form fields on a background thread and hands the raw reply to
 * loginHandler, tagged in arg1 with its request type, where the account list, current-user fields
 * and callbacks are updated. Facebook sign-in chains two Graph requests before the same server
 * post, and logout is also routed through loginHandler so listeners run on its thread.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.Settings;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.google.gson.Gson;
import com.solmera.fbsdk.R;
import com.solmera.fbsdk.SDKProtocolActivity;
import com.solmera.fbsdk.UserCenterActivity;
import com.solmera.fbsdk.bean.AccountListAdapter;
import com.solmera.fbsdk.bean.ConfigBean;
import com.solmera.fbsdk.bean.GenBean;
import com.solmera.fbsdk.bean.ResultBean;
import com.solmera.fbsdk.bean.ResultInfo;
import com.solmera.fbsdk.inters.InitCallbackInterface;
import com.solmera.fbsdk.inters.LoginCallbackInterface;
import com.solmera.fbsdk.inters.LogoutCallbackInterface;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 登录工具类
 */
public class LoginUtils {
	/**
	 * Set from the active Facebook session when a login button reports fetched user info; doFbGet
	 * reads it, and logout sets it back to null.
	 */
	public Session facebookSession;
	/**
	 * Created on the first getInstance call and then reused for every later call.
	 */
	private static LoginUtils mLoginUtils;

	/**
	 * Holds whichever login-flow dialog is on screen; every screen builder calls destroyDialog
	 * first, so at most one of these exists at a time.
	 */
	private Dialog loginDialog;// 主对话框
	/**
	 * Created lazily by showLoading and reused afterwards; the logout branch of loginHandler drops
	 * the reference, so the next showLoading builds a new one.
	 */
	private Dialog httpLoadingDialog;

	/**
	 * Supplied by initSDK and used for every dialog, toast, resource and asset lookup, so initSDK
	 * has to run before any screen is shown.
	 */
	private Context context;
	/**
	 * Saved accounts as name/value pairs whose value is sent as a token on re-login; the last row
	 * is handled as an entry that opens password login rather than as an account.
	 */
	private AccountListAdapter accountListAdapter;// 帐号list适配器

	/**
	 * These three fields are filled by saveCurrInfo after a successful reply and reset to 0 or
	 * empty by logout.
	 */
	public long currKingnetid; //当前登录的kingnetid（返回给第三方）
	public String currUserName = "";// 当前登录的用户名称
	public String currToken = "";
	/**
	 * Request-type tags carried in Message.arg1 so loginHandler can choose toasts and the logout
	 * branch; the Facebook post uses 1, which matches none of them and is handled like a plain
	 * login.
	 */
	private static final int TYPE_BIND = 1000;
	private static final int TYPE_REGISTER = 2000;
	private static final int TYPE_LOGIN = 3000;
	private static final int TYPE_LOGOUT = 4000;
	private LoginCallbackInterface mLoginCallbackInterface;// 登录回调接口
	private InitCallbackInterface mInitCallbackInterface;// 初始化回调接口
	/**
	 * Static, so the selection survives from one dialog to the next; it is reset to 0 after every
	 * successful login and after any account row is deleted.
	 */
	private static int savePosition = 0;// 记录在list中选中的位置
	/**
	 * Replaced by readConfigXML during initSDK; its app_secret is overwritten with env_secret when
	 * the init reply succeeds, so later posts send the server-issued value.
	 */
	public ConfigBean mConfigBean;// 配置文件实例，此文件为assets/config/config.xml
	/**
	 * Left null when StringUtils.getDeviceNo throws; guest login and guest binding check for null
	 * and show a toast instead of posting.
	 */
	private String deviceId;// 设备唯一标识
	/**
	 * Both flags are set only by a successful init reply and are forced to 1 when the config's
	 * isdebug flag is true.
	 */
	public int is_custom;// 服务器返回的值，用以判断是否可自定义
	public int is_ucenter;// 服务器返回的值，用以判断用户中心是否可显示
	/**
	 * Cache key under which initInfo stores the downloaded logo and from which every dialog reads
	 * its header image.
	 */
	private String cacheFileLogo="logo";
	/**
	 * Listeners called in insertion order by the logout branch of loginHandler; add performs no
	 * duplicate check, so one listener added twice is called twice.
	 */
	private LinkedList<LogoutCallbackInterface> logoutCallbackInterfaces=new LinkedList<LogoutCallbackInterface>();

	/**
	 * Private so that instances come only from getInstance.
	 */
	private LoginUtils() {
	}

	/**
	 * The instance returned here has no context, config or adapter until initSDK is called on it.
	 */
	public static LoginUtils getInstance() {
		if (mLoginUtils == null) {
			mLoginUtils = new LoginUtils();
		}
		return mLoginUtils;
	}

	/**
	 * Copies the id, name and token of the logged-in account from a successful server reply;
	 * logout resets the same three fields.
	 */
	public void saveCurrInfo(ResultInfo resultInfo) {
		currKingnetid = resultInfo.kingnetid;
		currUserName = resultInfo.username;
		currToken = resultInfo.token;
	}
	/**
	 * 初始化登录option
	 */
	public void init() {
		// First-run screen used when no account is saved, offering guest login, password login,
		// registration and Facebook sign-in; the previous dialog is dismissed before the new one
		// is built.
		destroyDialog();
		loginDialog = new Dialog(context, R.style.solmeraDialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.com_solmera_fbsdk_login_init, null);
		ImageView login_icon = (ImageView) view
				.findViewById(R.id.com_solmera_fbsdk_login_icon);
		login_icon.setImageDrawable(FileCacheUtils.getImageFromCache(context, cacheFileLogo));

		Button login_init_btn = (Button) view
				.findViewById(R.id.com_solmera_fbsdk_login_init_btn);

		Button login_btn = (Button) view
				.findViewById(R.id.com_solmera_fbsdk_login_btn);
		Button register_btn = (Button) view
				.findViewById(R.id.com_solmera_fbsdk_register_btn);
		LoginButton facebook_login_btn = (LoginButton) view
				.findViewById(R.id.com_solmera_fbsdk_fackbook_login_btn);
		// Requesting the email read permission lets the me request in doFbGet return the email
		// field it needs.
		facebook_login_btn.setReadPermissions(Arrays.asList("email"));
		login_init_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A guest login needs only the device: the account is the device id followed by
				// @tourist, e.g. device abc gives abc@tourist. Nothing is sent without a loaded
				// config.
				if (mConfigBean != null) {
					if(null != deviceId){
						String path = mConfigBean.url + "/m/mapp/login";
						Map<String, String> args = new HashMap<String, String>();
						args.put("account", deviceId + "@" + "tourist");
						args.put("device", deviceId);
						args.put("secret", mConfigBean.app_secret);//使用从服务器请求的新秘钥值
						loginMethod(path, args, loginHandler, TYPE_LOGIN);

					} else {
						DialogUtils.showToast(context, R.string.com_solmera_fbsdk_can_get_device_id);
					}

				}
			}
		});
		login_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loginDialog();
			}
		});

		register_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				regDialog();
			}
		});

		// Once the Facebook button has fetched the user, the now-active session is stored and the
		// two-step Graph lookup in doFbGet starts.
		facebook_login_btn
				.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
					@Override
					public void onUserInfoFetched(GraphUser user) {
						facebookSession = Session.getActiveSession();
						doFbGet();
					}
				});

		loginDialog.setContentView(view);
		// Not cancelable, so the user leaves this screen only through its buttons or through a
		// successful login that closes it.
		loginDialog.setCancelable(false);
		loginDialog.show();

	}

	/**
	 * 登陆提交
	 */
	private void loginMethod(final String path, final Map<String, String> args,
			final Handler handler, final int type) {

		// Posts the form on a new thread and returns at once. The reply string later reaches
		// handler as msg.obj with the request type in arg1. The progress text depends on the type:
		// register, bind, or the login text for anything else. With no network only a toast is
		// shown, and the handler is never called.
		if (HttpUtils.isNetworkAvailable(context)) {
			int toastString;
			if (type == TYPE_REGISTER) {
				toastString = R.string.com_solmera_fbsdk_reging_text;
			} else if (type == TYPE_BIND) {
				toastString = R.string.com_solmera_fbsdk_binding_text;
			} else {
				toastString = R.string.com_solmera_fbsdk_logining_text;
			}
			showLoading(toastString);

			// Message.obtain(handler) binds the message to that handler, so sendToTarget delivers
			// the reply on the handler's thread rather than this worker thread.
			new Thread() {
				@Override
				public void run() {
					String result = HttpUtils.doPost(path, args);
					Message message = Message
							.obtain(handler);
					message.obj = result;
					message.arg1 = type;
					message.sendToTarget();
				}
			}.start();

		} else {
			DialogUtils.showToast(context, R.string.com_solmera_fbsdk_no_network_text);
		}
	}

	/**
	 * 游客绑定
	 */
	private void bindDialog() {
		// Binding screen that attaches an email and password to the account selected in the
		// saved-account list; the header shows either the Facebook id or the tourist label
		// followed by the account name.
		destroyDialog();
		loginDialog = new Dialog(context, R.style.solmeraDialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.com_solmera_fbsdk_login_bind, null);

		// The bound account is read once here from savePosition and captured by the submit
		// listener, so a later change of selection does not affect an open bind screen.
		String bindAccount = accountListAdapter.get(savePosition).getName();
		ImageView login_icon = (ImageView) view
				.findViewById(R.id.com_solmera_fbsdk_login_icon);
		login_icon.setImageDrawable(FileCacheUtils.getImageFromCache(context, cacheFileLogo));

		ImageView dialog_back_iv = (ImageView) view
				.findViewById(R.id.com_solmera_fbsdk_dialog_back_iv);

		TextView login_name_et = (TextView) view
				.findViewById(R.id.com_solmera_fbsdk_login_username_et);

		ImageView icon = (ImageView) view.findViewById(R.id.com_solmera_fbsdk_icon);

		if (StringUtils.isFBLogin(bindAccount)) {
			icon.setImageResource(R.drawable.com_solmera_fbsdk_fb_icon);

			login_name_et.setText(StringUtils.getFBidFromAccount(bindAccount));
		} else {

			// The platform name from the config selects a drawable named icon_ plus that name,
			// e.g. platform demo gives icon_demo.
			icon.setImageResource(ResourceUtil.getDrawableId(context, "icon_" + mConfigBean
					.platform));
			login_name_et.setText(StringUtils
					.getLocalizedString(context,
							R.string.com_solmera_fbsdk_tourist_text)
					+ " "
					+ bindAccount);

		}
		final EditText reg_name_et = (EditText) view
				.findViewById(R.id.com_solmera_fbsdk_reg_name_et);

		final EditText reg_pwd_et = (EditText) view
				.findViewById(R.id.com_solmera_fbsdk_reg_pwd_et);

		final EditText reg_pwd_again_ed = (EditText) view
				.findViewById(R.id.com_solmera_fbsdk_reg_pwd_again_ed);
		RelativeLayout reg_protocol_rlayout = (RelativeLayout) view
				.findViewById(R.id.com_solmera_fbsdk_reg_protocol_rlayout);
		reg_protocol_rlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,SDKProtocolActivity.class);
				context.startActivity(intent);
			}
		});
		final CheckBox reg_protocol_cb = (CheckBox) view
				.findViewById(R.id.com_solmera_fbsdk_reg_protocol_cb);

		Button reg_bind_btn = (Button) view
				.findViewById(R.id.com_solmera_fbsdk_reg_bind_btn);
		final TextView error_tv = (TextView) view
				.findViewById(R.id.com_solmera_fbsdk_error_tv);

		// This layout is shared with registration; hiding the protocol row and relabeling and
		// restyling the button turns it into the bind form.
		reg_protocol_rlayout.setVisibility(View.GONE);
		reg_bind_btn.setText(StringUtils.getLocalizedString(context, R.string.com_solmera_fbsdk_bind_text));
		reg_bind_btn.setBackgroundResource(R.drawable.com_solmera_fbsdk_bind_selector);
		dialog_back_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initLogined();
			}
		});

		reg_bind_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Nothing is posted unless the protocol checkbox is ticked; otherwise only the
				// agreement toast appears.
				if (!reg_protocol_cb.isChecked()) {
					DialogUtils.showToast(context,R.string.com_solmera_fbsdk_reg_protocol_argee_text);
				} else {

					Map<String, String> args = new HashMap<String, String>();

					String username = reg_name_et.getText().toString().trim();
					String pwd = reg_pwd_et.getText().toString().trim();
					String confirm_pwd = reg_pwd_again_ed.getText().toString()
							.trim();
					args.put("account", username);
					args.put("password", pwd);
					args.put("secret", mConfigBean.app_secret);//使用从服务器请求过来的新秘钥值
					args.put("device", deviceId);
					// Facebook accounts are bound under their stored name; any other account is
					// bound as deviceId@tourist, which requires a device id and otherwise stops
					// with a toast.
					if (StringUtils.isFBLogin(bindAccount)) {
						args.put("bindaccount", bindAccount);
					} else {
						if (deviceId == null) {
							DialogUtils.showToast(context,R.string.com_solmera_fbsdk_can_get_device_id);
							return;
						} else {
							//此处bindaccount值取device @ tourist
							args.put("bindaccount", deviceId + "@" + "tourist");
						}

					}
					if (mConfigBean != null) {
						String path = mConfigBean.url + "/m/mapp/bind";

						// Checks run in order (email format, non-empty password, matching
						// confirmation), and the first failure is shown in error_tv and stops the
						// post.
						if (StringUtils.isEmail(username)) {

							if (StringUtils.isEmpty(pwd)) {
								error_tv.setVisibility(View.VISIBLE);
								error_tv.setText(StringUtils.getLocalizedString(context, R.string.com_solmera_fbsdk_pwd_null_text));
							} else {

								if (pwd.equals(confirm_pwd)) {
									error_tv.setVisibility(View.GONE);
									error_tv.setText("");

									loginMethod(path,args, loginHandler, TYPE_BIND);
								} else {
									error_tv.setVisibility(View.VISIBLE);
									error_tv.setText(StringUtils.getLocalizedString(context, R.string.com_solmera_fbsdk_pwd_not_same_text));
								}
							}

						} else {
							error_tv.setVisibility(View.VISIBLE);
							error_tv.setText(StringUtils.getLocalizedString(
									context,
									R.string.com_solmera_fbsdk_email_bind_only_text));
						}

					}
				}
			}
		});

		loginDialog.setContentView(view);
		loginDialog.setCancelable(false);
		loginDialog.show();

	}

	/**
	 * 登录dialog
	 */
	private void loginDialog() {
		// Username and password login screen; the back arrow calls login(), which picks the
		// first-run or saved-account screen again.
		destroyDialog();
		loginDialog = new Dialog(context, R.style.solmeraDialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.com_solmera_fbsdk_login_log, null);
		ImageView login_icon = (ImageView) view
				.findViewById(R.id.com_solmera_fbsdk_login_icon);
		login_icon.setImageDrawable(FileCacheUtils.getImageFromCache(context, cacheFileLogo));

		ImageView dialog_back_iv = (ImageView) view
				.findViewById(R.id.com_solmera_fbsdk_dialog_back_iv);

		final EditText login_name_et = (EditText) view
				.findViewById(R.id.com_solmera_fbsdk_login_name_et);

		final EditText login_pwd_et = (EditText) view
				.findViewById(R.id.com_solmera_fbsdk_login_pwd_et);

		Button login_btn = (Button) view
				.findViewById(R.id.com_solmera_fbsdk_login_btn);
		final TextView error_tv = (TextView) view
				.findViewById(R.id.com_solmera_fbsdk_error_tv);
		dialog_back_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});

		login_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mConfigBean != null) {
					String path = mConfigBean.url + "/m/mapp/login";
					String username = login_name_et.getText().toString().trim();
					String pwd = login_pwd_et.getText().toString().trim();
					// An empty username is reported before an empty password; both values are
					// trimmed first, so surrounding spaces are never sent.
					if (StringUtils.isEmpty(username)) {
						error_tv.setVisibility(View.VISIBLE);
						error_tv.setText(StringUtils.getLocalizedString(
								context, R.string.com_solmera_fbsdk_username_null_text));
					} else if (StringUtils.isEmpty(pwd)) {
						error_tv.setVisibility(View.VISIBLE);
						error_tv.setText(StringUtils.getLocalizedString(context, R.string.com_solmera_fbsdk_pwd_null_text));
					} else {
						Map<String, String> args = new HashMap<String, String>();
						args.put("account", username);
						args.put("device", deviceId);
						args.put("password", pwd);
						args.put("secret", mConfigBean.app_secret);//使用从服务器请求过来的新秘钥值

						loginMethod(path,args, loginHandler, TYPE_LOGIN);

						// The error line is cleared as soon as the request starts; server-side
						// failures are reported later by loginHandler as toasts.
						error_tv.setVisibility(View.GONE);
						error_tv.setText("");
					}
				}
			}
		});

		loginDialog.setContentView(view);
		loginDialog.setCancelable(false);
		loginDialog.show();

	}

	/**
	 * 注册dialog
	 */
	private void regDialog() {
		// Registration screen that accepts only email-form usernames and requires the password to
		// equal its confirmation before anything is posted.
		destroyDialog();
		loginDialog = new Dialog(context, R.style.solmeraDialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.com_solmera_fbsdk_login_reg, null);
		ImageView login_icon = (ImageView) view
				.findViewById(R.id.com_solmera_fbsdk_login_icon);
		login_icon.setImageDrawable(FileCacheUtils.getImageFromCache(context, cacheFileLogo));

		ImageView dialog_back_iv = (ImageView) view
				.findViewById(R.id.com_solmera_fbsdk_dialog_back_iv);

		final EditText reg_name_et = (EditText) view
				.findViewById(R.id.com_solmera_fbsdk_reg_name_et);

		final EditText reg_pwd_et = (EditText) view
				.findViewById(R.id.com_solmera_fbsdk_reg_pwd_et);

		final EditText reg_pwd_again_ed = (EditText) view
				.findViewById(R.id.com_solmera_fbsdk_reg_pwd_again_ed);

		Button reg_btn = (Button) view.findViewById(R.id.com_solmera_fbsdk_reg_bind_btn);
		final TextView error_tv = (TextView) view
				.findViewById(R.id.com_solmera_fbsdk_error_tv);
		dialog_back_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();
			}
		});

		reg_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String username = reg_name_et.getText().toString().trim();
				String pwd = reg_pwd_et.getText().toString().trim();
				String confirm_pwd = reg_pwd_again_ed.getText().toString()
						.trim();

				// Checks run in order (non-empty username, email format, non-empty password,
				// matching confirmation), with the first failure shown in error_tv.
				if (StringUtils.isEmpty(username)) {
					error_tv.setVisibility(View.VISIBLE);
					error_tv.setText(StringUtils.getLocalizedString(context, R.string.com_solmera_fbsdk_username_null_text));
				} else {

					if (StringUtils.isEmail(username)) {
						if (StringUtils.isEmpty(pwd)) {
							error_tv.setVisibility(View.VISIBLE);
							error_tv.setText(StringUtils.getLocalizedString(context, R.string.com_solmera_fbsdk_pwd_null_text));
						} else {
							if (pwd.equals(confirm_pwd)) {
								Map<String, String> args = new HashMap<String, String>();
								args.put("account", username);
								args.put("password", pwd);
								args.put("device", deviceId);
								args.put("secret", mConfigBean.app_secret);//使用从服务器请求过来的新秘钥值

								// The register path is built only when a config is loaded; without
								// one nothing is sent, but the error line is still cleared.
								String path = "";
								if (mConfigBean != null) {
									path = mConfigBean.url
											+ "/m/mapp/register";
									loginMethod(path,args, loginHandler, TYPE_REGISTER);
								}
								error_tv.setVisibility(View.GONE);
								error_tv.setText("");
							} else {
								error_tv.setVisibility(View.VISIBLE);
								error_tv.setText(StringUtils
										.getLocalizedString(
												context,
												R.string.com_solmera_fbsdk_pwd_not_same_text));
							}
						}

					} else {
						error_tv.setVisibility(View.VISIBLE);
						error_tv.setText(StringUtils
								.getLocalizedString(
										context,
										R.string.com_solmera_fbsdk_email_reg_only_text));
					}

				}
			}
		});

		loginDialog.setContentView(view);
		loginDialog.setCancelable(false);
		loginDialog.show();
	}

	/**
	 * 初始化已经登录的账号
	 */
	public void initLogined() {
		// Saved-account screen showing the selected account, a drop-down of all saved accounts,
		// and login, register-or-bind and Facebook buttons. The header icon, text and second
		// button change with the account kind: Facebook, isKingnetid with the tourist label, or a
		// named user with the user label.
		destroyDialog();
		loginDialog = new Dialog(context, R.style.solmeraDialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.com_solmera_fbsdk_login_user_init, null);
		ImageView login_icon = (ImageView) view
				.findViewById(R.id.com_solmera_fbsdk_login_icon);
		login_icon.setImageDrawable(FileCacheUtils.getImageFromCache(context, cacheFileLogo));

		RelativeLayout relativeLayout = (RelativeLayout) view
				.findViewById(R.id.com_solmera_fbsdk_username_rlayout);

		final ImageView icon = (ImageView) view
				.findViewById(R.id.com_solmera_fbsdk_icon);

		final TextView login_name_et = (TextView) view
				.findViewById(R.id.com_solmera_fbsdk_login_username_et);

		final ImageView arrowIV = (ImageView) view
				.findViewById(R.id.com_solmera_fbsdk_select_icon_iv);

		final ListView account_listview = (ListView) view
				.findViewById(R.id.com_solmera_fbsdk_account_listview);
		// The adapter exists only after initSDK, which is why that call has to come before this
		// screen.
		if (accountListAdapter != null) {

			account_listview.setAdapter(accountListAdapter);
		}

		Button login_btn = (Button) view
				.findViewById(R.id.com_solmera_fbsdk_login_btn);

		final Button reg_bind_btn = (Button) view
				.findViewById(R.id.com_solmera_fbsdk_reg_bind_btn);

		// The header starts from the account at savePosition, which is 0 after a successful login
		// or any deletion.
		String lastUser = accountListAdapter.get(savePosition).getName();

		if (StringUtils.isFBLogin(lastUser)) {
			icon.setImageResource(R.drawable.com_solmera_fbsdk_fb_icon);
			login_name_et.setText(StringUtils.getFBidFromAccount(lastUser));
			reg_bind_btn.setBackgroundResource(R.drawable.com_solmera_fbsdk_bind_selector);
			reg_bind_btn.setText(StringUtils.getLocalizedString(context,
					R.string.com_solmera_fbsdk_bind_account_text));
		} else {
			icon.setImageResource(ResourceUtil.getDrawableId(context, "icon_" + mConfigBean
					.platform));

			if (StringUtils.isKingnetid(lastUser)) {
				login_name_et.setText(StringUtils
						.getLocalizedString(context,
								R.string.com_solmera_fbsdk_tourist_text)
						+ " " + lastUser);
				reg_bind_btn.setBackgroundResource(R.drawable.com_solmera_fbsdk_bind_selector);
				reg_bind_btn.setText(StringUtils.getLocalizedString(context,
						R.string.com_solmera_fbsdk_bind_account_text));
			} else {
				login_name_et
						.setText(StringUtils.getLocalizedString(context,
								R.string.com_solmera_fbsdk_user_text)
								+ " " + lastUser);
				reg_bind_btn.setBackgroundResource(R.drawable.com_solmera_fbsdk_register_selector);
				reg_bind_btn.setText(StringUtils.getLocalizedString(context,
						R.string.com_solmera_fbsdk_reg_text));
			}
		}

		// Tapping the header row toggles the account list and flips the arrow between up and down.
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (account_listview.getVisibility() == View.GONE) {
					account_listview.setVisibility(View.VISIBLE);
					arrowIV.setImageResource(R.drawable.com_solmera_fbsdk_arrow_up);
				} else {
					account_listview.setVisibility(View.GONE);
					arrowIV.setImageResource(R.drawable.com_solmera_fbsdk_arrow_down);
				}
			}
		};
		relativeLayout.setOnClickListener(onClickListener);

		account_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
											View view, int position, long id) {

						// The last row is not an account and opens password login. Any other row
						// becomes the new selection, the header is redrawn for that account's
						// kind, and the list collapses.
						if (position == accountListAdapter.getCount() - 1) {

							loginDialog();
						} else {

							savePosition = position;
							String accountname = accountListAdapter.get(
									position).getName();

							if (StringUtils.isKingnetid(accountname)) {
								login_name_et
										.setText(StringUtils
												.getLocalizedString(
														context,
														R.string.com_solmera_fbsdk_tourist_text)
												+ " " + accountname);
								reg_bind_btn
										.setBackgroundResource(R.drawable.com_solmera_fbsdk_bind_selector);
								reg_bind_btn
										.setText(StringUtils
												.getLocalizedString(
														context,
														R.string.com_solmera_fbsdk_bind_account_text));
								icon.setImageResource(ResourceUtil.getDrawableId(context, "icon_" + mConfigBean
										.platform));
							} else {
								if (StringUtils.isFBLogin(accountname)) {
									login_name_et.setText(StringUtils
											.getFBidFromAccount(accountname));
									reg_bind_btn
											.setBackgroundResource(R.drawable.com_solmera_fbsdk_bind_selector);
									reg_bind_btn
											.setText(StringUtils
													.getLocalizedString(
															context,
															R.string.com_solmera_fbsdk_bind_account_text));
									icon.setImageResource(R.drawable.com_solmera_fbsdk_fb_icon);

								} else {

									login_name_et
											.setText(StringUtils
													.getLocalizedString(
															context,
															R.string.com_solmera_fbsdk_user_text)
													+ " " + accountname);
									reg_bind_btn
											.setBackgroundResource(R.drawable.com_solmera_fbsdk_register_selector);
									reg_bind_btn
											.setText(StringUtils
													.getLocalizedString(
															context,
															R.string.com_solmera_fbsdk_reg_text));
									icon.setImageResource(ResourceUtil.getDrawableId(context, "icon_" + mConfigBean
											.platform));
								}
							}
							arrowIV.setImageResource(R.drawable.com_solmera_fbsdk_arrow_down);
							account_listview.setVisibility(View.GONE);
						}

					}
				});

		LoginButton facebook_login_btn = (LoginButton) view
				.findViewById(R.id.com_solmera_fbsdk_fackbook_login_btn);

		facebook_login_btn.setReadPermissions(Arrays.asList("email"));

		login_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The selected pair supplies the account name and its stored value. isKingnetid
				// accounts log in again as deviceId@tourist without the saved name, while other
				// accounts send their name with the stored value as token.
				BasicNameValuePair pair = accountListAdapter.get(savePosition);
				String username = pair.getName();
				Log.e("fb", "选中提交的用户名" + username);
				if (!StringUtils.isEmpty(username)) {

					if (StringUtils.isKingnetid(username)) {
						if (mConfigBean != null) {
							String path = mConfigBean.url + "/m/mapp/login";
							Map<String, String> args = new HashMap<String, String>();
							if (deviceId != null) {
								args.put("account", deviceId + "@" + "tourist");
								args.put("device", deviceId);
								args.put("secret", mConfigBean.app_secret);
								loginMethod(path,args, loginHandler, TYPE_LOGIN);
							} else {
								DialogUtils.showToast(context, R.string.com_solmera_fbsdk_can_get_device_id);
							}
						}
					} else {

						if (mConfigBean != null) {
							String path = mConfigBean.url + "/m/mapp/login";
							Map<String, String> args = new HashMap<String, String>();
							args.put("account", username);
							args.put("device", deviceId);
							args.put("token", pair.getValue());
							args.put("secret", mConfigBean.app_secret);
							loginMethod(path,args, loginHandler, TYPE_LOGIN);
						}
					}
				}
			}
		});

		reg_bind_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BasicNameValuePair pair = accountListAdapter.get(savePosition);
				String account = pair.getName();
				// isThird accounts go to the bind screen, and every other account goes to
				// registration.
				if (StringUtils.isThird(account)) {
					bindDialog();
				} else {

					regDialog();
				}
			}
		});
		facebook_login_btn
				.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
					@Override
					public void onUserInfoFetched(GraphUser user) {
						facebookSession = Session.getActiveSession();
						doFbGet();
					}
				});

		loginDialog.setContentView(view);
		loginDialog.setCancelable(false);
		loginDialog.show();

	}

	/**
	 * 调用Facebook的me及me/ids_for_business 接口
	 */
	public void doFbGet() {
		// Two chained Graph calls: me supplies the email, then me/ids_for_business supplies the
		// account string. Only after both return data is the server login posted, with
		// is_fb_business set to 1. The session is closed and its token cleared once the second
		// call returns data, so the next Facebook sign-in starts fresh.
		Log.e("fb", "doFbGet");
		// Adds request logging to the Facebook SDK settings for calls made from here on.
		Settings.addLoggingBehavior(LoggingBehavior.REQUESTS);
		if (facebookSession != null) {
			if (facebookSession.isOpened()) {

				Request graphRequest = new Request(facebookSession, "me",
						null, HttpMethod.GET, new Request.Callback() {

							@Override
							public void onCompleted(Response response) {

								FacebookRequestError error = response
										.getError();

								GraphObject object = response.getGraphObject();
								if (object != null) {

									JSONObject jsonObject = object
											.getInnerJSONObject();
									try {
										// getString throws when the me reply has no email field;
										// the catch below then ends the flow with only a log line.
										final String email = jsonObject
												.getString("email");
										if (HttpUtils.isNetworkAvailable(context)) {
											// This loading dialog is closed by loginHandler when
											// the server replies, or by hideLoading when the
											// second Graph call returns an error.
											showLoading(R.string.com_solmera_fbsdk_logining_text);
											Log.e("fb", "onCompleted****");

											Log.e("fb", "email is" + email);
											Request businessIdsRequest = new Request(
													facebookSession,
													"me/ids_for_business", null,
													HttpMethod.GET,
													new Request.Callback() {
														public void onCompleted(
																Response response) {

															GraphObject object = response
																	.getGraphObject();
															FacebookRequestError error = response
																	.getError();

															if (object != null) {
																facebookSession
																		.closeAndClearTokenInformation();

																JSONObject jsonObject = object
																		.getInnerJSONObject();
																// StringUtils.getStrngFromJson derives the account
																// string sent to the server from the
																// ids_for_business reply.
																final String fb_account = StringUtils
																		.getStrngFromJson(jsonObject);
																Log.e("fb",
																		"response:"
																				+ fb_account);
																/**
																 * 与服务器对接
																 */
																final String path = mConfigBean.url
																		+ "/m/mapp/login";

																final Map<String, String> args = new HashMap<String, String>();
																args.put(
																		"account",
																		fb_account);
																args.put(
																		"secret",
																		mConfigBean.app_secret);
																args.put(
																		"email",
																		email);

																args.put(
																		"is_fb_business",
																		"1");
																Log.e("fb",
																		"提交参数 account="
																				+ fb_account
																				+ ", email="
																				+ email);

																// Posts directly instead of through loginMethod, so
																// no further progress text is set; arg1 is 1, which
																// loginHandler treats as a plain login for toasts.
																new Thread() {
																	@Override
																	public void run() {
																		String result = HttpUtils
																				.doPost(
																						path,
																						args);
																		Message message = Message
																				.obtain(loginHandler);
																		Log.e("fb",
																				result);
																		message.obj = result;
																		message.arg1 = 1;
																		message.sendToTarget();

																	}
																}.start();

															} else if (error != null) {
																Log.e("fb",
																		"/me/ids_for_business:"
																				+ error.getErrorMessage());
																hideLoading();
															}

														}
													});
											businessIdsRequest.executeAsync();
										} else {
											DialogUtils.showToast(context,R.string.com_solmera_fbsdk_no_network_text);
										}

									} catch (JSONException e) {
										Log.e("fb", e.getMessage());
									}

								} else {
									// Reached when the me call returns no graph object; the
									// message comes from that response's error.
									Log.e("fb", "can get graphUser:"
											+ error.getErrorMessage());
								}
							}
						});

				graphRequest.executeAsync();

			} else {
				Log.e("fb", "facebookSession状态为" + facebookSession.getState());
			}

		} else {
			Log.e("fb", "facebookSession為空");
		}

	}

	/**
	 * 初始化网络对话框
	 */
	public void showLoading(int content) {

		// A value of 0 means no text was given and falls back to the logining string. The dialog
		// is built once; later calls only update its text view and then show it if it is hidden.
		if (content == 0) {
			content = R.string.com_solmera_fbsdk_logining_text;
		}
		if (httpLoadingDialog == null) {
			httpLoadingDialog = DialogUtils.getLoadingDialog(
					context, content);

		} else {
			TextView textView = (TextView) httpLoadingDialog
					.findViewById(R.id.com_solmera_fbsdk_httpload_tv);
			textView.setText(StringUtils.getLocalizedString(context, content));
		}

		if (!httpLoadingDialog.isShowing()) {
			httpLoadingDialog.show();
		}

	}

	/**
	 * Does nothing when the loading dialog was never created or is already hidden.
	 */
	public void hideLoading() {

		if (httpLoadingDialog != null && httpLoadingDialog.isShowing()) {

			httpLoadingDialog.dismiss();
		}

	}

	/**
	 * 设置登录回调接口，用户调用login时回调
	 */
	public void setOnLoginListener(LoginCallbackInterface loginCallbackInterface) {
		// Only one login listener is kept and a later call replaces it; while it is null,
		// loginHandler skips all reply handling for logins.
		mLoginCallbackInterface = loginCallbackInterface;

	}

	/**
	 * Several logout listeners can register; removal drops the first entry equal to the given
	 * listener.
	 */
	public void addOnLogoutListener(LogoutCallbackInterface logoutCallbackInterface){
		logoutCallbackInterfaces.add(logoutCallbackInterface);
	}
	public void removeOnLogoutListener(LogoutCallbackInterface logoutCallbackInterface){
		logoutCallbackInterfaces.remove(logoutCallbackInterface);
	}

	/**
	 * 判断是否有登录过用户，在accountListAdapter中类容大于提示数量时让返回true
	 */
	private boolean hasLoginedRecord() {
		// The last row is the non-account entry, so a count above 1 means at least one saved
		// account, e.g. 1 row gives false and 2 rows give true.
		return accountListAdapter.getCount() > 1;
	}

	/**
	 * 初始化sdk，传入上下文及初始化回调
	 */
	public void initSDK(Context context,
			InitCallbackInterface initCallbackInterface) {
		// Has to run before login. The steps follow a fixed order: context, device id, adapter,
		// config, then the init request, because initInfo needs both the config and the context.
		this.context = context;

		// If the device lookup throws, deviceId stays null and the guest flows show a toast
		// instead of posting.
		try {
			deviceId = StringUtils.getDeviceNo(context);
		} catch (Exception e) {

			deviceId = null;
			e.printStackTrace();
		}

		this.mInitCallbackInterface = initCallbackInterface;

		accountListAdapter = new AccountListAdapter(context,
				new AccountListAdapter.DataChangeListener() {
					@Override
					public void onItemDelete(int position, int remain) {
						// Deleting any row resets the selection to the first row; when only one
						// row remains, no account is left and the first-run screen is shown.
						savePosition = 0;
						if (remain == 1)
							init();
					}
				});

		try {
			// Parses assets/config/config.xml with UTF-8 input encoding into a fresh ConfigBean.
			mConfigBean = readConfigXML("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.e("fb", mConfigBean.toString());

		// Runs the init request last, after the config that supplies its URL and secret is in
		// place.
		initInfo();
	}

	/**
	 * 跳出登录选择界面
	 */
	public void login() {

		// Picks the saved-account screen when at least one account is saved, and the first-run
		// screen otherwise.
		if (hasLoginedRecord()) {
			initLogined();
		} else {

			init();
		}
	}

	/**
	 * 请求初始化信息
	 */
	private void initInfo() {
		// Posts the package name, secret and locale to /m/mapp/init on a new thread. On success it
		// stores the flags, swaps in env_secret and caches the remote logo before reporting
		// onInitSuccess; any other outcome reports onInitFailure. Without a package name or
		// secret, or without network, no request is made and neither callback fires.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Closes the loading dialog shown below before reporting; what 0 means success and
				// what 1 means failure.
				hideLoading();
				switch (msg.what) {
				case 0:
					if (mInitCallbackInterface != null)
						mInitCallbackInterface.onInitSuccess();
					break;
				case 1:
					if (mInitCallbackInterface != null)
						mInitCallbackInterface.onInitFailure();
					break;
				default:
					break;
				}
			}
		};
		String path = mConfigBean.url + "/m/mapp/init";
		final Map<String, String> args = new HashMap<String, String>();
		if (StringUtils.isEmpty(mConfigBean.package_name)
				|| StringUtils.isEmpty(mConfigBean.app_secret)) {

			return;
		} else {
			args.put("packagename", mConfigBean.package_name);
			args.put("secret", mConfigBean.app_secret);
			// Sends the Locale.getDefault string, such as en_US, and keeps zh_CN only when that
			// string is empty.
			String env = "zh_CN";
			if (!StringUtils.isEmpty(Locale.getDefault().toString())) {
				env = Locale.getDefault().toString();
				Log.e("fb", "locale:" + env);
			}
			args.put("env", env);

			if (HttpUtils.isNetworkAvailable(context)) {
				showLoading(R.string.com_solmera_fbsdk_loading_text);

				new Thread() {
					@Override
					public void run() {
						String result = HttpUtils.doPost(path, args);
						if (!StringUtils.isEmpty(result)) {

							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(result);
								int status = jsonObject.getInt("ret");
								if (status == 0) {
									JSONObject dataObject = jsonObject
											.getJSONObject("msg");

									is_custom = dataObject.getInt("is_custom");
									is_ucenter = dataObject.getInt("is_ucenter");
									String remote_logo = dataObject
											.getString("remote_logo");
									// From here on every post sends the server's env_secret
									// instead of the secret read from config.xml.
									mConfigBean.app_secret = dataObject.getString("env_secret");
									// A debug config forces both the customization flag and the
									// user-center flag on, whatever the server returned.
									if(mConfigBean.isdebug){
										is_custom=1;
										is_ucenter=1;
									}
									// Success is reported only after the logo download; a
									// FileCacheException, a JSON error or a nonzero ret falls
									// through to the failure message at the end.
									try {
										FileCacheUtils.getFromRemote(context,
												remote_logo,cacheFileLogo);
										Message message = Message
												.obtain(handler);
										message.what = 0;
										message.sendToTarget();
										// Returning here skips the failure message sent at the end
										// of run.
										return;
									} catch (FileCacheUtils.FileCacheException e) {
										e.printStackTrace();
									}

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						Message message = Message.obtain(handler);
						message.what = 1;
						message.sendToTarget();
					}
				}.start();
			}

		}
	}

	public boolean isUsrVisible(){
		Log.e("fb", String.valueOf(is_ucenter));
		// True only when the init reply set is_ucenter to 1 or debug mode forced it.
		return is_ucenter==1;
	}

	/**
	 * 当is_ucenter为1时跳到用户中心
	 */
	public void jump2UsrCenter(Context context){
		// Starts the user center from the caller's context rather than the stored one, and does
		// nothing when the flag is off.
		if(isUsrVisible()){

			Intent intent=new Intent(context,UserCenterActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * 解析config.xml配置文件
	 */
	private ConfigBean readConfigXML(String inputEncoding) throws Exception {
		// Walks the pull-parser events of the config file and copies the text of each known start
		// tag into a new ConfigBean; unknown tags are ignored, and a repeated tag keeps its last
		// value.
		InputStream inputStream = context.getResources().getAssets()
				.open("config/config.xml");

		XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
		XmlPullParser pullParser = parserFactory.newPullParser();

		pullParser.setInput(inputStream, inputEncoding);

		int type = pullParser.getEventType();

		ConfigBean mConfigBean = new ConfigBean();
		while (type != XmlPullParser.END_DOCUMENT) {

			String nodeName = pullParser.getName();

			switch (type) {
			case XmlPullParser.START_TAG:

				if ("app_secret".equals(nodeName)) {
					mConfigBean.app_secret = pullParser.nextText();
				} else if ("google_id".equals(nodeName)) {
					mConfigBean.google_id = pullParser.nextText();
				} else if ("product_icon_path".equals(nodeName)) {

					mConfigBean.product_icon_path = pullParser.nextText();
				} else if ("platform".equals(nodeName)) {

					mConfigBean.platform = pullParser.nextText();
				} else if ("url".equals(nodeName)) {

					mConfigBean.url = pullParser.nextText();
				} else if ("isdebug".equals(nodeName)) {

					// Boolean.parseBoolean gives true only for the text true in any letter case;
					// any other text gives false.
					mConfigBean.isdebug = Boolean.parseBoolean(pullParser
							.nextText());
				} else if ("package_name".equals(nodeName)) {

					mConfigBean.package_name = pullParser.nextText();
				} else if ("attempt_num".equals(nodeName)) {
					// attempt_num is capped at 5 and falls back to 3 when its text is not an
					// integer, e.g. 9 becomes 5 and abc becomes 3.
					try {

						mConfigBean.attempt_num = Integer.parseInt(pullParser
								.nextText());
						if (mConfigBean.attempt_num > 5)
							mConfigBean.attempt_num = 5;
					} catch (Exception e) {

						mConfigBean.attempt_num = 3;
					}
				}

				break;

			default:
				break;
			}

			// nextText leaves the parser on the matching END_TAG, so next moves past it to the
			// following event.
			type = pullParser.next();

		}
		inputStream.close();

		return mConfigBean;
	}

	/**
	 * Dismisses and forgets only the current flow dialog; the loading dialog is closed separately
	 * by hideLoading.
	 */
	public void destroyDialog(){
		if (loginDialog != null) {

			loginDialog.dismiss();
			loginDialog = null;
		}
	}
	/**
	 * Clears the active Facebook token and the current-user fields at once, then sends a
	 * TYPE_LOGOUT message so dialog teardown and listener calls happen on loginHandler's thread.
	 */
	public void logout() {

		Session session = Session.getActiveSession();
		if (session != null) {
			session.closeAndClearTokenInformation();
		}
		facebookSession=null;
		currKingnetid=0;
		currUserName="";
		currToken="";
		Message message=Message.obtain(loginHandler);
		message.arg1=TYPE_LOGOUT;
		message.sendToTarget();

	}

	/**
	 * Receives every request reply and the logout message, and hides the loading dialog first in
	 * every case.
	 */
	private Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			hideLoading();

			String result = (String) msg.obj;
			// Logout drops the loading dialog reference so a fresh one is built next time, closes
			// the flow dialog, calls PayUtils.getInstance().desc(), and then notifies each logout
			// listener.
			if(msg.arg1==TYPE_LOGOUT){
				httpLoadingDialog=null;
				destroyDialog();
				PayUtils.getInstance().desc();
				for(LogoutCallbackInterface logoutCallbackInterface:logoutCallbackInterfaces){
					logoutCallbackInterface.onLogout();
				}
				return;
			}
			// An empty reply is ignored, and neither login callback is called.
			if (!StringUtils.isEmpty(result)) {

				Log.e("fb", "return:" + result);
				Gson gson = new Gson();
				// GenBean reads ret and msg first; the full ResultBean is parsed with Gson only
				// when ret is 0.
				GenBean genBean = GenBean.parse(result);
				if (mLoginCallbackInterface != null) {
					if (genBean.ret == 0) {

						ResultBean resultBean = gson.fromJson(result,
								ResultBean.class);

						saveCurrInfo(resultBean.msg);
						// Tourist accounts are saved under their numeric id and others under their
						// username, each with the new token that a later re-login from the list
						// sends.
						if (StringUtils.isTourist(resultBean.msg.username)) {
							// After more than three counted tourist logins, a welcome toast is
							// shown instead of counting further, e.g. a count of 3 rises to 4, and
							// at 4 the toast appears and the count stays at 4.
							if (accountListAdapter.getTouristLoginCount() > 3) {
								DialogUtils.showToast(context,R.string.com_solmera_fbsdk_login_welcome_text);
							}else{
								accountListAdapter.addTouristLoginCount();
							}
							accountListAdapter.put(
									String.valueOf(resultBean.msg.kingnetid),
									resultBean.msg.token);

						} else {

							accountListAdapter.put(resultBean.msg.username,
									resultBean.msg.token);
						}
						// The account list is persisted and the selection is reset to the top row
						// before the callback runs.
						accountListAdapter.save();
						savePosition = 0;

						if (msg.arg1 == TYPE_REGISTER) {
							DialogUtils.showToast(context,R.string.com_solmera_fbsdk_reg_success_text);
						} else if (msg.arg1 == TYPE_BIND) {

							DialogUtils.showToast(context,R.string.com_solmera_fbsdk_bind_success_text);
						}

						// onLoginSuccess receives the id as a string together with the token, and
						// the flow dialog closes only after the callback returns.
						mLoginCallbackInterface.onLoginSuccess(
								String.valueOf(resultBean.msg.kingnetid),
								resultBean.msg.token);
						destroyDialog();
					} else {

						// Failure toasts include the server's msg text, and their wording follows
						// the request type; Facebook's arg1 of 1 falls into the general
						// server-error case.
						if (msg.arg1 == TYPE_BIND) {

							DialogUtils.showToast(context,R.string.com_solmera_fbsdk_bind_failured_text,genBean.msg);
						} else if (msg.arg1 == TYPE_REGISTER) {

							DialogUtils.showToast(context,R.string.com_solmera_fbsdk_reg_failed_text,genBean.msg);
						} else {

							DialogUtils.showToast(context,R.string.com_solmera_fbsdk_server_error_msg,genBean.msg.toString());
						}
						mLoginCallbackInterface.onLoginFailure();
					}
				}
			}
		}
	};
}
