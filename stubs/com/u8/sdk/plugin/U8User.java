/*
 * Stand-in for the U8 SDK's user plug-in (channel sign-in), which no registry serves. Sign-in is
 * not rebuilt: login takes the account that the game handed over, with no check, and reports it
 * as a channel does.
 */
package com.u8.sdk.plugin;

import android.util.Log;

import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.verify.UToken;

import java.util.UUID;

public class U8User {

	private static final String TAG = "U8User";

	private static U8User instance;

	public static U8User getInstance() {
		if (instance == null) {
			instance = new U8User();
		}
		return instance;
	}

	// The operations this stand-in carries out.
	public boolean isSupport(String method) {
		return "exit".equals(method) || "switchLogin".equals(method);
	}

	public void login() {
		U8SDK sdk = U8SDK.getInstance();
		String account = sdk.getTmpUsername();
		Log.i(TAG, "login " + account);
		sdk.getSDKListener().onLoginResult(account);
		sdk.getSDKListener().onAuthResult(new UToken(true, account, account,
				sdk.getTmpMd5psd(), UUID.randomUUID().toString()));
	}

	public void switchLogin() {
		Log.i(TAG, "switchLogin");
		U8SDK.getInstance().getSDKListener().onSwitchAccount();
	}

	public void exit() {
		Log.i(TAG, "exit");
		U8SDK.getInstance().getSDKListener().onLogout();
	}

	public void submitExtraData(UserExtraData data) {
		Log.i(TAG, "submitExtraData " + data);
	}
}
