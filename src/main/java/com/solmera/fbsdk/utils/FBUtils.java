/*
 * Reports app activation to the Facebook app-events logger, using the app_id string resource as
 * the application id.
 */
package com.solmera.fbsdk.utils;

import android.content.Context;

import com.facebook.AppEventsLogger;
import com.solmera.fbsdk.R;


public class FBUtils {
    public static void initFb(Context context) {
        AppEventsLogger.activateApp(context, context.getResources().getString(R.string.app_id));
    }
}
