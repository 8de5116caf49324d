/*
 * Stand-in for the U8 SDK's listener interface (channel sign-in and billing), which no registry
 * serves. It holds the callbacks that the game implements.
 */
package com.u8.sdk;

import com.u8.sdk.verify.UToken;

public interface IU8SDKListener {

	void onAuthResult(UToken authResult);

	void onInitResult(InitResult result);

	void onLoginResult(String msg);

	void onLoginResultHandle(String localMsg);

	void onLogout();

	void onPayResult(PayResult result);

	void onResult(int code, String msg);

	void onSdkLoginInfo(String localMsg);

	void onSwitchAccount();

	void onSwitchAccount(String old);
}
