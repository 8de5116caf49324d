/*
 * Runs UpdateManager downloads against a local server that sends n zero bytes for /<n>/<name>.apk,
 * with WiFi active and a mounted card. The card's folder OdaoGameDownload holds the packages and
 * AppCashData.xml. Results are read from the Lua bridge log and from the install intents the
 * activity starts. In the log, each download's callback id gets progress numbers, then success or
 * fail, then a release. Tests cover progress, failures, back-to-back downloads, a missing network
 * or storage, packages already on disk, and the manager's queries.
 */
package com.tencent.tmgp.dzjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.cyranix.update.framepackage.UpdateManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

public class UpdateManagerTest extends AppTestBase {

	// The SD card stays in one place for the whole run, as on a device.
	private static File sdcard;
	private HttpServer server;
	private File folder;

	@Before
	public void setUpStorageAndServer() throws Exception {
		if (sdcard == null) {
			sdcard = Files.createTempDirectory("sdcard").toFile();
		}
		ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 50000 available blocks of 4096 bytes come to 195 MB free, which getSDFreeSize reports
		// below.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		folder = new File(Environment.getExternalStorageDirectory(), "OdaoGameDownload");
		// With no active network, startDownLoad shows a toast instead of fetching, as a later test
		// shows.
		setNetwork(ConnectivityManager.TYPE_WIFI, "WIFI", 0, null);
		// Serves a package of n bytes at /<n>/<name>.apk.
		server = serve(exchange -> {
			// Example: /4097/game101.apk splits into "", "4097" and "game101.apk", so 4097 bytes
			// are sent.
			int size = Integer.parseInt(exchange.getRequestURI().getPath().split("/")[1]);
			respond(exchange, 200, new byte[size]);
		});
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void downloadAndWait(String appId, int size, int luaId) throws Exception {
		UpdateManager.startDownLoad(appId, "1", url(server, "/" + size + "/game" + appId + ".apk"),
				"", "5", luaId);
		// Returns once the Lua callback with luaId has been told success.
		idleUntil(() -> luaGot("callLuaFunctionWithString " + luaId + " success"));
	}

	private Intent nextInstall() {
		// Each call takes one started intent and checks that it is a package install.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		return intent;
	}

	/** Leaves a package that an earlier run downloaded whole, with its cache data. */
	private File leaveDownloaded(String appId, String version) throws Exception {
		folder.mkdirs();
		// Marks appId at this version as fully downloaded and writes an empty APK, replacing any
		// cache file an earlier test left.
		String xml = "<?xml version='1.0' encoding='UTF-8' standalone='yes' ?><Apps><app id=\"" + appId
				+ "\"><version>" + version + "</version><cashData>0</cashData><isDownLoad>1</isDownLoad>"
				+ "<fileSize>0</fileSize></app></Apps>";
		Files.write(new File(folder, "AppCashData.xml").toPath(), xml.getBytes("UTF-8"));
		File apk = new File(folder, "game" + appId + ".apk");
		new FileOutputStream(apk).close();
		return apk;
	}

	@Test
	public void downloadReportsProgressToLuaThenInstalls() throws Exception {
		UpdateManager manager = UpdateManager.getInstance();
		UpdateManager.startDownLoad("101", "1", url(server, "/4097/game101.apk"), "", "5", 7);
		// The main thread is busy until the download ends, so its progress messages queue up.
		long end = System.currentTimeMillis() + 20000;
		// Polls without idling the looper, then waits 200 ms more and idles once to run the queued
		// messages.
		while (manager.getCurrentDownLoadSize("101") != 4097 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		Thread.sleep(200);
		idle();
		// Exactly one success call is made, even though progress messages piled up.
		assertEquals(1, ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").stream()
				.filter(item -> item.msg.equals("callLuaFunctionWithString 7 success")).count());
		assertEquals(4097, new File(folder, "game101.apk").length());
		assertFalse(manager.isDownloading());
		// After the whole file, the percent is 100 and both sizes are 4097; an unknown app id
		// gives 0.
		assertEquals(100, manager.getCurrentPersent("101"));
		assertEquals(4097, manager.getCurrentDownLoadSize("101"));
		assertEquals(4097, manager.getMainSize("101"));
		assertEquals(0, manager.getMainSize("999"));
		assertTrue(ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").stream()
				.anyMatch(item -> item.msg.matches("callLuaFunctionWithString 7 \\d+")));
		assertTrue(luaGot("releaseLuaFunction 7"));
		String cash = new String(Files.readAllBytes(new File(folder, "AppCashData.xml").toPath()), "UTF-8");
		// The cache data now records version 1 of app 101 as downloaded.
		assertTrue(cash, cash.contains("<app id=\"101\"><version>1</version><cashData>0</cashData><isDownLoad>1</isDownLoad>"));
		assertTrue(nextInstall().getData().getPath().endsWith("/game101.apk"));
		// Only one install intent was started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void failedDownloadsTellLuaAndLetTheNextOneStart() throws Exception {
		// A package of unknown length (chunked), then one that is not there.
		HttpServer failing = serve(exchange -> {
			boolean chunked = exchange.getRequestURI().getPath().startsWith("/chunked");
			// A zero-length body is sent chunked with status 200, so its size is unknown; the
			// other path gets a 404 with 10 bytes.
			respond(exchange, chunked ? 200 : 404, new byte[chunked ? 0 : 10]);
		});
		try {
			UpdateManager.startDownLoad("108", "1", url(failing, "/chunked/game108.apk"), "", "5", 13);
			idleUntil(() -> luaGot("callLuaFunctionWithString 13 fail"));
			// The callback is released after a failure too.
			assertTrue(luaGot("releaseLuaFunction 13"));
			UpdateManager.startDownLoad("109", "1", url(failing, "/missing/game109.apk"), "", "5", 14);
			idleUntil(() -> luaGot("callLuaFunctionWithString 14 fail"));
		} finally {
			failing.stop(0);
		}
		assertFalse(UpdateManager.getInstance().isDownloading());
		// After two failures the manager is idle again, so this download starts without the busy
		// toast.
		downloadAndWait("110", 3000, 15);
		assertFalse(ShadowToast.showedToast("当前有任务在下载..."));
		assertFalse(luaGot("callLuaFunctionWithString 13 success"));
	}

	@Test
	public void secondDownloadRunsAfterTheFirst() throws Exception {
		downloadAndWait("102", 10000, 8);
		downloadAndWait("103", 5000, 9);
		assertFalse(ShadowToast.showedToast("当前有任务在下载..."));
		// The second download got its own full size.
		assertEquals(5000, new File(folder, "game103.apk").length());
	}

	@Test
	public void noNetworkShowsToastThenReconnectsAndDownloads() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		UpdateManager.startDownLoad("104", "1", url(server, "/3000/game104.apk"), "", "5", 10);
		// The toast appears at once, during the call.
		assertTrue(ShadowToast.showedToast("没有可用的网络"));
		setNetwork(ConnectivityManager.TYPE_WIFI, "WIFI", 0, null);
		// Once WiFi is active again, the pending download finishes and the reconnect toast
		// appears.
		idleUntil(() -> luaGot("callLuaFunctionWithString 10 success"));
		assertTrue(ShadowToast.showedToast("网络重新连接成功."));
	}

	@Test
	public void noStorageShowsToastAndDownloadsNothing() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		UpdateManager.startDownLoad("105", "1", url(server, "/3000/game105.apk"), "", "5", 11);
		idle();
		assertTrue(ShadowToast.showedToast("SD卡存储以及手机存储空间不足"));
		assertFalse(UpdateManager.getInstance().isDownloading());
		assertFalse(new File(folder, "game105.apk").exists());
	}

	@Test
	public void alreadyDownloadedPackageInstallsAtOnce() throws Exception {
		leaveDownloaded("106", "2");
		UpdateManager.startDownLoad("106", "2", url(server, "/3000/game106.apk"), "", "5", 12);
		idle();
		// The leftover matches both app and version, so it is installed at once.
		assertTrue(nextInstall().getData().getPath().endsWith("/game106.apk"));
		assertTrue(luaGot("callLuaFunctionWithString 12 success"));
		// Still 0 bytes: the server's 3000-byte package was not fetched.
		assertEquals(0, new File(folder, "game106.apk").length());
	}

	@Test
	public void downloadedPackageChecksQueriesAndInstall() throws Exception {
		leaveDownloaded("107", "2");
		String apkUrl = url(server, "/2048/game107.apk");
		UpdateManager manager = UpdateManager.getInstance();
		// True only when both the version and the app id match the cache data.
		assertTrue(UpdateManager.IsDownloadSuccess(apkUrl, "2", "107"));
		assertFalse(UpdateManager.IsDownloadSuccess(apkUrl, "3", "107"));
		assertFalse(UpdateManager.IsDownloadSuccess(apkUrl, "2", "404"));
		manager.installDownloadedApk(apkUrl, "2", "107");
		assertTrue(nextInstall().getData().getPath().endsWith("/game107.apk"));
		manager.installDownloadedApk(apkUrl, "3", "107");
		// A version mismatch starts no install.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The size comes from the server, here the 2048 in the path.
		assertEquals(2048, UpdateManager.getFileSize(apkUrl));
		assertEquals(50000L * 4096 / 1024 / 1024, manager.getSDFreeSize());
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 123456789L;
		shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		// availMem is passed through unchanged.
		assertEquals(123456789L, manager.getMemSurplusCapacity());
		manager.stopCurrentDownloadTask();
		assertFalse(manager.isDownloading());
		manager.resetDownloadData();
		// After a reset, queries for app 0 give 0.
		assertEquals(0, manager.getCurrentPersent("0"));
		assertEquals(0, manager.getMainSize("0"));
	}
}
