/*
 * Checks what starting AppActivity through AppTestBase leaves behind: the startup toast, a
 * location client, the device info JSON and the update manager's story path under the files
 * directory.
 */
package com.tencent.tmgp.dzjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cyranix.tools.framepackage.GameJNIPlatform;
import com.cyranix.update.framepackage.UpdateManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AppActivityTest extends AppTestBase {

	@Test
	public void startSetsUpPlatformLocationSdkAndUpdateManager() throws Exception {
		assertTrue(ShadowToast.showedToast("初始化成功"));
		assertNotNull(GameJNIPlatform.getInstance().locationClient);
		JSONObject info = new JSONObject(GameJNIPlatform.getDeviceInfo());
		// Device info reports the version with a V prefix, while getPackageVersion alone returns
		// 1.0.0.
		assertEquals("V1.0.0", info.getString("sPackageVersion"));
		assertEquals(activity.getFilesDir().getPath(),
				UpdateManager.getInstance().getNativeStoryPath());
	}
}
