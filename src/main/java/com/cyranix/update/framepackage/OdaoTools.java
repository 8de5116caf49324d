/*
 * Static helpers: one writes a log line at a chosen Android log level, tagged with the
 * application's name, and the other shows a Toast on the UI thread of a given Activity.
 */
package com.cyranix.update.framepackage;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class OdaoTools {
	/**
	 * 按消息级别输出日志，标签为应用名称
	 * 
	 * @param currContext
	 *            上下文
	 * @param currLogLevel
	 *            消息级别
	 * @param currOutString
	 *            输出的内容
	 */
	public static void print(Context currContext, int currLogLevel, String currOutString) {
		// The level must be one of the six android.util.Log priority constants; any other value
		// falls to default and logs nothing.
		switch (currLogLevel) {
		case Log.ASSERT:
			Log.wtf(currContext.getApplicationInfo().name, currOutString);
			break;
		case Log.VERBOSE:
			Log.v(currContext.getApplicationInfo().name, currOutString);
			break;
		case Log.DEBUG:
			Log.d(currContext.getApplicationInfo().name, currOutString);
			break;
		case Log.WARN:
			Log.w(currContext.getApplicationInfo().name, currOutString);
			break;
		case Log.INFO:
			Log.i(currContext.getApplicationInfo().name, currOutString);
			break;
		case Log.ERROR:
			Log.e(currContext.getApplicationInfo().name, currOutString);
			break;
		default:
			break;
		}
	}

	/**
	 * 在主线程显示Toast
	 * 
	 * @param currActivity 当前activity
	 * @param currMsg 内容
	 * @param currDuration 显示时长
	 */
	public static void showToast(final Activity currActivity, final String currMsg, final int currDuration) {
		// runOnUiThread runs the Runnable at once when already on the UI thread and otherwise
		// posts it, so download threads can call this too.
		currActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(currActivity, currMsg, currDuration).show();
			}
		});
	}
}
