/*
 * Static UI helpers. They show short localized toasts with only one visible at a time, read the
 * screen size in pixels, and build a full-width loading dialog with an animated image and a
 * message. Text is looked up through StringUtils by resource id.
 */
package com.solmera.fbsdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmera.fbsdk.R;

public class DialogUtils {

	/**
	 * Shared by every showToast call so that a new toast can cancel the one still on screen.
	 */
	private static Toast mToast;
	public static void showToast(Context ctx, int res) {
		showToast(ctx, StringUtils.getLocalizedString(ctx, res));
	}

	/**
	 * The localized string is used as a String.format pattern, so its placeholders must match args
	 * in count and type.
	 */
	public static void showToast(Context ctx, int res, Object... args) {
		showToast(ctx,
				String.format(StringUtils.getLocalizedString(ctx, res), args));
	}

	private static void showToast(Context ctx, String str) {
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(ctx, str, Toast.LENGTH_SHORT);
		mToast.show();
	}
	
	/**
	 * Returns {width, height} of the default display in pixels, e.g. {1080, 1920}.
	 */
	public static int[] getDeviceWH(Context context){
		int[] wh = new int[2];
		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		
		wh[0] = w;
		wh[1] = h;
		
		return wh;
	}
	
	/**
	 * A messageId of 0 selects the default logging-in text. The dialog is returned unshown and
	 * closes on an outside touch.
	 */
	public static Dialog getLoadingDialog(Context context, final int messageId){
		Dialog dialog = new Dialog(context, R.style.solmeraHttpLoadingDialog);
		final Window window = dialog.getWindow();
		LayoutParams windowParams = new LayoutParams();
		int[] wh = getDeviceWH(context);
		windowParams.x = 0;
		windowParams.y = wh[1];
		window.setAttributes(windowParams);
		window.setGravity(Gravity.TOP);
		View view = LayoutInflater.from(context).inflate(R.layout.com_solmera_fbsdk_httploading, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		ImageView imageView = (ImageView) view.findViewById(R.id.com_solmera_fbsdk_httpload_iv);
		TextView textView = (TextView) view.findViewById(R.id.com_solmera_fbsdk_httpload_tv);
		if(messageId == 0)
			textView.setText(StringUtils.getLocalizedString(context, R.string.com_solmera_fbsdk_logining_text));
		else
			textView.setText(StringUtils.getLocalizedString(context, messageId));
		// The layout's image must have an AnimationDrawable background, or this cast throws. The
		// animation starts here, before the dialog is shown.
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
		animationDrawable.start();
		// Applied after setContentView so the dialog spans the screen width and is as tall as its
		// content.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				 LayoutParams.WRAP_CONTENT);
		
		return dialog;
	}
}
