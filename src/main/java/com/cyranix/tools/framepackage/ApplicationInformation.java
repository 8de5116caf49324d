/*
 * Reads an application meta-data entry from the package manifest through a static Activity,
 * wrapped in a lazily created singleton. init must run before getApplicationXMLConfig, because the
 * lookup goes through the stored activity.
 */
package com.cyranix.tools.framepackage;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

public class ApplicationInformation 
{
	private static ApplicationInformation instance = null; 
	/**
	 * Static, so calling init on any instance sets it for every caller.
	 */
	private static Activity activity = null;
	
	/**
	 * Returns the entry's toString, or a code instead: "0" when there is no ApplicationInfo, "1"
	 * when there is no meta-data or the key is absent, and "2" when the package is not found.
	 * methodName is only logged.
	 */
	public static String getApplicationXMLConfig(String metaName, String methodName) 
			throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException
	{
		Object channelStr = null;
		Log.d("what", "metaName : " + metaName + " methodName : " + methodName);
		try 
		{
			ApplicationInfo appInfo = activity.getBaseContext().getPackageManager()
				.getApplicationInfo(activity.getBaseContext().getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = null;
			if (appInfo != null) 
				bundle = appInfo.metaData;
			else
			{
				channelStr = "0";
				Log.e("what", "channel == 0");
			}
			if (bundle != null) 
			{
				Log.e("what", "channel == start");
				channelStr = bundle.get(metaName);
				Log.e("what", "channelStr == start" + channelStr);
				if (channelStr == null)
					channelStr = "1";
			}
			else if (appInfo != null)
				channelStr = "1";
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			channelStr = "2";
		}
		Log.d("what", metaName + " : " + channelStr.toString());
		return channelStr.toString();
	}
	
	/**
	 * Not synchronized, so concurrent first calls may each create an instance.
	 */
	public static ApplicationInformation getInstance()
	{
		if (instance == null)
			instance = new ApplicationInformation();
		return instance;
	}
	
	private ApplicationInformation() 
	{
	}
	
	private static String getPackageName() throws Exception 
	{ 
		PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		return packageInfo.packageName;
	} 
	
	public void init(Activity pActivity)
	{
		activity = pActivity;
	}
}
