/*
 * Stand-in for the U8 SDK's pay plug-in (channel billing), which no registry serves. Billing is
 * not rebuilt: pay logs the order and answers unpaid. Only a test's own call to setPaid makes it
 * report a payment.
 */
package com.u8.sdk.plugin;

import android.util.Log;

import com.u8.sdk.PayParams;
import com.u8.sdk.PayResult;
import com.u8.sdk.U8SDK;

public class U8Pay {

	private static final String TAG = "U8Pay";

	private static U8Pay instance;

	private boolean paid = false;

	public static U8Pay getInstance() {
		if (instance == null) {
			instance = new U8Pay();
		}
		return instance;
	}

	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void pay(PayParams params) {
		Log.i(TAG, "pay orderID=" + params.getOrderID() + " extension="
				+ params.getExtension() + " productId=" + params.getProductId()
				+ " price=" + params.getPrice());
		if (paid) {
			U8SDK.getInstance().getSDKListener().onPayResult(
					new PayResult(params.getProductId()));
		} else {
			Log.i(TAG, "pay: not paid");
		}
	}
}
