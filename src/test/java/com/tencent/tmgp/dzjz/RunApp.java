package com.tencent.tmgp.dzjz;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app on its Android host (Robolectric) and prints its log: `mvn -q test -Dtest=RunApp`.
 * Surefire does not pick this class up by default.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() {
		// Sends log output to stdout so this run shows the app's log; the idle runs work posted at
		// startup.
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(AppActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
