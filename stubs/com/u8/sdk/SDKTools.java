/*
 * Stand-in for the U8 SDK's tools, which no registry serves.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class SDKTools {

	// Returns the manifest meta-data value of key as a string, or "" when it is absent.
	public static String getMetaData(Activity activity, String key) {
		try {
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null && appInfo.metaData.get(key) != null) {
				return String.valueOf(appInfo.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("U8SDK", "getMetaData " + key + " failed", e);
		}
		return "";
	}
}
