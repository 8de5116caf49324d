/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity, which is not part of this source.
 * There is no GL thread here: runOnGLThread runs the runnable on the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

	public void runOnGLThread(final Runnable pRunnable) {
		runOnUiThread(pRunnable);
	}
}
