/*
 * Game activity that first lets the engine set itself up, then initializes the app information,
 * the platform bridge and the update manager with itself, and releases location when destroyed.
 */
package com.tencent.tmgp.dzjz;

import android.os.Bundle;

import com.cyranix.tools.framepackage.ApplicationInformation;
import com.cyranix.tools.framepackage.GameJNIPlatform;
import com.cyranix.update.framepackage.UpdateManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationInformation.getInstance().init(this);
		GameJNIPlatform.getInstance().init(this);
		UpdateManager.getInstance().init(this);
	}

	@Override
	protected void onDestroy() {
		// LocationTest expects locationClient to be null once the activity is destroyed.
		GameJNIPlatform.getInstance().destroyLocation();
		super.onDestroy();
	}
}
