/*
 * Base for the activity tests. Before each test it fixes ANDROID_ID, starts AppActivity through
 * its full setup and drains the main looper. The helpers let tests poll while background threads
 * run, search the captured log, fake the active network, and stand up a loopback HTTP server whose
 * URLs are built from its bound port.
 */
package com.tencent.tmgp.dzjz;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts AppActivity as the game does, on Robolectric as the Android host.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected ActivityController<AppActivity> controller;
	protected AppActivity activity;

	@Before
	public void startApp() {
		// Set before setup so device-id code run during startup sees it; DeviceStateTest expects
		// the UUID derived from this value.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper run, as on a device, until done holds or 20 s pass. */
	protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Each round fails once 20 s have passed, sleeps 20 ms so other threads move on, then runs
		// what they posted. A condition met on the third round costs about 60 ms.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			idle();
		}
	}

	protected static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Null messages are skipped; a match is any substring of a message logged under that
			// tag.
			if (item.msg != null && item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	protected static boolean luaGot(String text) {
		return logged("Cocos2dxLuaJavaBridge", text);
	}

	/** Sets the active network, with its type name and extra info, as a device reports it. */
	protected void setNetwork(int type, String typeName, int subtype, String extra) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, subtype, true, NetworkInfo.State.CONNECTED);
		// The type name goes straight into NetworkInfo's field, so getTypeName answers WIFI or
		// MOBILE as it would on a device.
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		shadowOf(info).setExtraInfo(extra);
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Registering by type as well keeps earlier networks reachable: two calls leave both
		// listed by type, while only the last one is active.
		shadowOf(cm).setActiveNetworkInfo(info);
		shadowOf(cm).setNetworkInfo(type, info);
	}

	protected static HttpServer serve(HttpHandler handler) throws IOException {
		// Port 0 lets the system pick a free loopback port, which url reads back from the bound
		// address.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", handler);
		server.start();
		return server;
	}

	protected static String url(HttpServer server, String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	protected static void respond(HttpExchange exchange, int code, byte[] body) throws IOException {
		// With a zero length the server sends a chunked reply; UpdateManagerTest uses this for a
		// package of unknown size.
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
