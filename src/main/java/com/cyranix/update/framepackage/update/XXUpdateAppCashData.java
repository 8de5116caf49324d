/*
 * Holds one app's record as five strings, each starting as "0". Every setter stores "0" in place
 * of an empty string, so no getter returns empty text.
 */
package com.cyranix.update.framepackage.update;

/*
 * 自动更新应用，缓存包数据实体
 */
public class XXUpdateAppCashData {
	private String AppId = "0";
	private String AppVersion = "0";
	private String CashData = "0";
	private String isDownload = "0";
	private String FileSize = "0";

	public String getAppId() {
		return AppId;
	}

	public String getAppVersion() {
		return AppVersion;
	}

	public String getCashData() {
		return CashData;
	}

	public String getFileSize() {
		return FileSize;
	}

	public String getIsDownlaod() {
		return isDownload;
	}

	public void setAppId(String AppId) {
		// A null argument throws NullPointerException here, because equals is called on the
		// argument; the other four setters behave the same way.
		if (AppId.equals("")) {
			this.AppId = "0";
		} else
			this.AppId = AppId;
	}

	public void setAppVersion(String AppVersion) {
		if (AppVersion.equals("")) {
			this.AppVersion = "0";
		} else
			this.AppVersion = AppVersion;
	}

	public void setCashData(String CashData) {
		if (CashData.equals("")) {
			this.CashData = "0";
		} else
			this.CashData = CashData;
	}

	public void setFileSize(String FileSize) {
		if (FileSize.equals("")) {
			this.FileSize = "0";
		} else
			this.FileSize = FileSize;
	}

	public void setIsDownlaod(String isDownlaod) {
		if (isDownlaod.equals("")) {
			this.isDownload = "0";
		} else
			this.isDownload = isDownlaod;
	}
}
