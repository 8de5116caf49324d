/*
 * Stand-in for the U8 SDK's pay result holder, which no registry serves.
 */
package com.u8.sdk;

public class PayResult {

	private String productID;

	public PayResult(String productID) {
		this.productID = productID;
	}

	public String getProductID() {
		return productID;
	}
}
