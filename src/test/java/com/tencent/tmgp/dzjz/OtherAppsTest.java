/*
 * Checks how the platform deals with other apps: whether a package is installed or running,
 * stopping and uninstalling it, installing an APK from a path, placing a call, and starting a game
 * with the lobby's login data in its bundle. Each started intent is taken from the activity's
 * shadow in the order it was started.
 */
package com.tencent.tmgp.dzjz;

import static com.cyranix.tools.framepackage.GameJNIPlatform.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Arrays;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

public class OtherAppsTest extends AppTestBase {

	private static final String GAME = "com.odao.ddz";
	private static final String MISSING = "com.odao.none";

	/**
	 * JUnit runs this after AppTestBase has started the activity. GAME is installed, and MISSING
	 * never is.
	 */
	@Before
	public void installGame() {
		PackageInfo game = new PackageInfo();
		game.packageName = GAME;
		shadowOf(activity.getPackageManager()).installPackage(game);
	}

	/**
	 * Turns IOException unchecked so the call fits inside the BooleanSupplier passed to idleUntil.
	 */
	private static Set<PosixFilePermission> perms(File file) {
		try {
			return Files.getPosixFilePermissions(file.toPath());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	private Intent nextStarted() {
		// Each call consumes one intent and returns null when none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void otherAppsOnThePhone() throws Exception {
		assertTrue(isPackageAvilible(GAME));
		assertFalse(isPackageAvilible(MISSING));

		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(GAME, GAME + ".Main");
		shadowOf(am).setTasks(Arrays.asList(task));
		// A running task whose base activity belongs to the package counts as started.
		assertTrue(isGameAlreadyStart(GAME));
		assertFalse(isGameAlreadyStart(MISSING));
		StopGameAlreadyStart(GAME);
		// The shadow records the package last passed to killBackgroundProcesses.
		assertEquals(GAME, shadowOf(am).getBackgroundPackage());

		UnInstallPackage(MISSING);
		// An uninstall request for a package that is not installed starts nothing.
		assertNull(nextStarted());
		UnInstallPackage(GAME);
		Intent delete = nextStarted();
		assertEquals("android.intent.action.DELETE", delete.getAction());
		assertEquals("package:" + GAME, delete.getDataString());

		File apk = new File(Files.createTempDirectory("inner").toFile(), "inner.apk");
		InstallInnerPackage(apk.getPath());
		// The APK does not exist yet, so no installer starts; one written byte is enough for the
		// next call.
		assertNull(nextStarted());
		Files.write(apk.toPath(), new byte[] { 1 });
		InstallInnerPackage(apk.getPath());
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		// The installer may read the package and its folder, but no other app may write them.
		idleUntil(() -> perms(apk).contains(PosixFilePermission.OWNER_EXECUTE)
				&& perms(apk.getParentFile()).contains(PosixFilePermission.OTHERS_EXECUTE));
		// The permissions are set only after the install intent, hence the polling above before
		// these write checks.
		assertFalse(perms(apk).contains(PosixFilePermission.OTHERS_WRITE));
		assertFalse(perms(apk.getParentFile()).contains(PosixFilePermission.OTHERS_WRITE));

		callPhone("10086");
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:10086", call.getDataString());
	}

	@Test
	public void singleGameStartsWithLobbyLoginData() {
		// Twenty-four positional values. The bundle checks below show where some of them land; for
		// example, the sixteenth, 8888, arrives as ConnectPort.
		passLoginInfo("acc", "nick", "pwd", "42", "1000", "5", "6", "7", "1", "8", "site-1",
				"ch-2", "3", "0", "127.0.0.1", "8888", "4", "flags", "/sdcard/set", "1", "0.5",
				"11", "12", "2");
		// An absent package returns false without starting anything.
		assertFalse(startSingleGame(MISSING, "md5"));
		assertNull(nextStarted());
		assertTrue(startSingleGame(GAME, "md5"));
		Intent start = nextStarted();
		assertEquals(GAME, start.getPackage());
		assertEquals(GAME + "://123123123", start.getDataString());
		assertTrue(start.getBooleanExtra("StartFromLobby", false));
		Bundle data = start.getBundleExtra("StartBundle");
		assertEquals("acc", data.getString("UserAccount"));
		assertEquals("pwd", data.getString("UserAccountPassword"));
		assertEquals("42", data.getString("UserId"));
		assertEquals("8888", data.getString("ConnectPort"));
		assertEquals("4", data.getString("SpeacialAvatar"));
		assertEquals("12", data.getString("LastServerID"));
		assertEquals("2", data.getString("iLobbyType"));
	}
}
