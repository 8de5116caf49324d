/*
 * Stand-in for the U8 SDK's login token holder, which no registry serves.
 */
package com.u8.sdk.verify;

public class UToken {

	private boolean suc;
	private String userID;
	private String localAccount;
	private String localPassWord;
	private String token;

	public UToken(boolean suc, String userID, String localAccount,
			String localPassWord, String token) {
		this.suc = suc;
		this.userID = userID;
		this.localAccount = localAccount;
		this.localPassWord = localPassWord;
		this.token = token;
	}

	public boolean isSuc() {
		return suc;
	}

	public String getUserID() {
		return userID;
	}

	public String getLocalAccount() {
		return localAccount;
	}

	public String getLocalPassWord() {
		return localPassWord;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "UToken{suc=" + suc + ", userID=" + userID + ", localAccount="
				+ localAccount + ", token=" + token + "}";
	}
}
