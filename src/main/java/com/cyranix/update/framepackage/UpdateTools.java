/*
 * Picks a download folder by free space. External storage is preferred when it is mounted and has
 * more than the minimum megabytes free, internal app data storage comes next, and otherwise no
 * path is returned. getDownloadPath makes the chosen folder and logs its free space. The folder
 * name is shared static state that init replaces, so later calls to getDownloadPath use the new
 * name.
 */
package com.cyranix.update.framepackage;

import android.app.Activity;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

public class UpdateTools {

	// 判断SD卡是否挂载
	public static boolean isSDcardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	// 获取SD卡剩余容量（MB获取）
	public static long getSDCardFreeSize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(path.getPath());
		long blockSize = sf.getBlockSize();
		long freeBlocks = sf.getAvailableBlocks();
		// Integer division rounds down to whole megabytes: 10,000 free blocks of 4096 bytes is
		// 40,960,000 bytes, which gives 39 MB and fails the check against 40.
		return (freeBlocks * blockSize) / 1024 / 1024;
	}

	// 获取手机内部剩余存储空间(MB获取)，SD卡未挂载时返回0
	public static long getPhoneCardFreeSize() {
		// 取得API获取内部存储空间
		File path = Environment.getDataDirectory();
		StatFs sf = new StatFs(path.getPath());
		long blockSize = sf.getBlockSize();
		long freeBlocks = sf.getAvailableBlocks();

		long phoneFreeSize = freeBlocks * blockSize;
		if (!isSDcardMounted()) {
			phoneFreeSize = 0;
		}
		return (phoneFreeSize) / 1024 / 1024;
	}

	// 判断SDCARD是否有足够的空间
	public static boolean isExternalStorageValid() {
		// The comparison is strict, so exactly 40 MB free does not qualify.
		if (isSDcardMounted() && getSDCardFreeSize() > FileProp.MINIMUM_STORAGE_SIZE) {
			return true;
		} else {
			return false;
		}
	}

	// 判断手机内部空间是否有足够的空间
	public static boolean isInternalStorageValid() {
		if (getPhoneCardFreeSize() > FileProp.MINIMUM_STORAGE_SIZE) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 三种空间模式：外部存储空间、内部存储空间和无存储空间(不可用) 动态判断手机存储空间
	 * 
	 * @return 存储空间模式
	 */
	public static int isStorageValid() {
		// Internal storage can win only while external storage is mounted but has 40 MB or less
		// free, because getPhoneCardFreeSize returns 0 when it is unmounted.
		if (isExternalStorageValid()) {
			return FileProp.SD_SRORAGE_VALID;
		} else if (isInternalStorageValid()) {
			return FileProp.INTERNAL_SRORAGE_VALID;
		} else {
			return FileProp.SRORAGE_INVALID;
		}
	}

	/**
	 * 初始化动态存储路径
	 */
	public static void init(String currFolder) {
		FileProp.DOWNLOAD_FLODER_NAME = currFolder;
	}

	/**
	 * 获取手机需要更新下载的路径
	 * 
	 * @return 需要更新下载的路径
	 */
	public static String getDownloadPath(Activity currActivity) {
		// Stays null when no storage qualifies, so callers must handle a null path.
		String currPath = null;
		int storageType = isStorageValid();
		File pathFile;
		switch (storageType) {
		case FileProp.SD_SRORAGE_VALID:
			pathFile = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/"
					+ FileProp.DOWNLOAD_FLODER_NAME);
			if (!pathFile.exists()) {
				pathFile.mkdirs();
			}
			// The trailing slash lets callers append a file name directly.
			currPath = pathFile.getAbsolutePath() + "/";
			OdaoTools.print(currActivity, Log.WARN, "使用SD卡存储空间，可用空间为：" + getSDCardFreeSize());
			break;
		case FileProp.INTERNAL_SRORAGE_VALID:
			pathFile = new File(currActivity.getApplicationInfo().dataDir
					+ "/" + FileProp.DOWNLOAD_FLODER_NAME);
			if (!pathFile.exists()) {
				pathFile.mkdirs();
			}
			currPath = pathFile.getAbsolutePath() + "/";
			OdaoTools.print(currActivity, Log.WARN, "使用手机存储空间，可用空间为：" + getPhoneCardFreeSize());
			break;
		case FileProp.SRORAGE_INVALID:
			break;
		default:
			break;
		}
		return currPath;
	}

	// 工具参数
	public static class FileProp {
		/**
		 * Left non-final so that init can replace it.
		 */
		public static String DOWNLOAD_FLODER_NAME = "OdaoGameDownload";

		/**
		 * 最小存储空间(MB)及存储空间模式
		 */
		public static final int MINIMUM_STORAGE_SIZE = 40;
		public static final int SRORAGE_INVALID = 0;
		public static final int SD_SRORAGE_VALID = 1;
		public static final int INTERNAL_SRORAGE_VALID = 2;

		public static final String DOWNLOAD_CASH_DATA_FILE_NAME = "AppCashData.xml";
	}
}
