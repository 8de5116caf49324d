/*
 * Stand-in for the U8 SDK's entry point (channel sign-in and billing), which no registry serves.
 * It keeps what the game hands over and passes the plug-ins' reports on to the game's listener.
 */
package com.u8.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class U8SDK {

	// The one login type this stand-in offers.
	public static final int LOGIN_TYPE = 1;

	public static String global_strExtend = "";

	private static U8SDK instance;

	private Activity context;
	private IU8SDKListener listener;
	private Handler mainHandler;
	private String deviceID;
	private String gameSiteId;
	private String tmpUsername;
	private String tmpMd5psd;

	private U8SDK() {
		mainHandler = new Handler(Looper.getMainLooper());
	}

	public static U8SDK getInstance() {
		if (instance == null) {
			instance = new U8SDK();
		}
		return instance;
	}

	public void init(Activity activity) {
		this.context = activity;
	}

	public void setSDKListener(IU8SDKListener listener) {
		this.listener = listener;
	}

	public IU8SDKListener getSDKListener() {
		return listener;
	}

	public void onCreate() {
		listener.onResult(1, "init success");
	}

	public void runOnMainThread(Runnable runnable) {
		mainHandler.post(runnable);
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public void setGameSiteId(String gameSiteId) {
		this.gameSiteId = gameSiteId;
	}

	public void setTmpUsername(String tmpUsername) {
		this.tmpUsername = tmpUsername;
	}

	public String getTmpUsername() {
		return tmpUsername;
	}

	public void setTmpMd5psd(String tmpMd5psd) {
		this.tmpMd5psd = tmpMd5psd;
	}

	public String getTmpMd5psd() {
		return tmpMd5psd;
	}

	public boolean getIsStandAlone() {
		return false;
	}

	public int getLoginType() {
		return LOGIN_TYPE;
	}
}
