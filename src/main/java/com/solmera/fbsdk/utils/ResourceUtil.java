package com.solmera.fbsdk.utils;

import android.content.Context;

public class ResourceUtil {
	private static final String resourcePrefix = "com_solmera_fbsdk_";
	/**
	 * Looks a drawable up by name with the "com_solmera_fbsdk_" prefix added, and returns 0 when
	 * none matches.
	 */
	public static int getDrawableId(Context context, String name){
		return context.getResources().getIdentifier(resourcePrefix + name, 
				"drawable", 
				context.getPackageName());
	}
}
