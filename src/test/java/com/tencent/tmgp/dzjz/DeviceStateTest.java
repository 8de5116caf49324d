/*
 * Checks the device, network, storage and carrier queries that GameJNIPlatform exposes, setting
 * each value through Robolectric shadows and comparing the result. Device ids are name-based UUIDs
 * of the UTF-8 bytes of ANDROID_ID, or of the IMEI when ANDROID_ID is missing.
 */
package com.tencent.tmgp.dzjz;

import static com.cyranix.tools.framepackage.GameJNIPlatform.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cyranix.tools.framepackage.DeviceInfo;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

public class DeviceStateTest extends AppTestBase {

	@Test
	public void deviceAndPackageInfo() throws Exception {
		String id = new DeviceInfo(activity).getDeviceId();
		// The expected id is the name-based UUID of the ANDROID_ID that AppTestBase sets before
		// startup.
		assertEquals(UUID.nameUUIDFromBytes("a1b2c3d4e5f60718".getBytes("utf8")).toString(), id);
		assertEquals(id, new JSONObject(getDeviceInfo()).getString("sDeviceId"));
		// setDeviceID replaces the id reported in the device info JSON.
		setDeviceID("dev-77");
		assertEquals("dev-77", new JSONObject(getDeviceInfo()).getString("sDeviceId"));
		assertEquals("1.0.0", getPackageVersion());
		assertEquals(Build.MODEL, getDeviceName());
		assertEquals(Build.MANUFACTURER, getFactory());
		assertEquals(Build.BRAND, getPhoneModel());
		assertEquals("35", getSdkVersion());
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels, getWidth());
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels, getHeight());
		assertFalse(isTablet());
		assertFalse(isLandscape());
		assertFalse(isDebug());

		// A device without ANDROID_ID falls back to the IMEI.
		ReflectionHelpers.setStaticField(DeviceInfo.class, "xyid", null);
		// Both cached statics and the stored preferences are cleared, so the next DeviceInfo keeps
		// nothing from the first id.
		ReflectionHelpers.setStaticField(DeviceInfo.class, "uuid", null);
		activity.getSharedPreferences("gank_device_id.xml", Context.MODE_PRIVATE).edit().clear().commit();
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("860000000000001");
		assertEquals(UUID.nameUUIDFromBytes("860000000000001".getBytes("utf8")).toString(),
				new DeviceInfo(activity).getDeviceId());
		// Clears uuid again so the IMEI-based id is not left in the static field after this test.
		ReflectionHelpers.setStaticField(DeviceInfo.class, "uuid", null);
	}

	@Test
	public void wifiNetworkState() throws Exception {
		setNetwork(ConnectivityManager.TYPE_MOBILE, "MOBILE", TelephonyManager.NETWORK_TYPE_LTE, "cmnet");
		// Mobile is registered first and WiFi is then made active, so the list can hold both WIFI
		// and the mobile access point cmnet.
		setNetwork(ConnectivityManager.TYPE_WIFI, "WIFI", 0, null);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setRssi(-70);
		shadowOf(wifi).setInetAddress(InetAddress.getByAddress(new byte[] { 10, 0, 2, 15 }));
		shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE))
				.setConnectionInfo(wifi);
		// With WiFi active, the type and status are both 1, and an RSSI of -70 gives a signal
		// strength of 1.
		assertEquals(1, getNetWorkType());
		assertEquals(1, getNetWorkStatus());
		assertEquals(1, getSignalStrength());
		assertEquals("WIFI", getNetWork());
		assertTrue(getNetWorkList().containsAll(Arrays.asList("WIFI", "cmnet")));
		assertEquals("10.0.2.15", getIpAddress());
		assertEquals("10.0.2.15", getLocalIpAddress());
		// The MAC address is expected as 12 lowercase hex digits with no separators.
		assertTrue(getLocalMacAddress().matches("[0-9a-f]{12}"));
	}

	@Test
	public void mobileNetworkTypeAndNoNetwork() {
		setNetwork(ConnectivityManager.TYPE_MOBILE, "MOBILE", TelephonyManager.NETWORK_TYPE_UMTS, "3gnet");
		// Subtype mapping as tested: UMTS gives 3, EDGE 2 and LTE 4, and the access point name is
		// reported as the network.
		assertEquals(3, getNetWorkType());
		assertEquals("3gnet", getNetWork());
		setNetwork(ConnectivityManager.TYPE_MOBILE, "MOBILE", TelephonyManager.NETWORK_TYPE_EDGE, "cmwap");
		assertEquals(2, getNetWorkType());
		// The subtype decides over the access point name.
		setNetwork(ConnectivityManager.TYPE_MOBILE, "MOBILE", TelephonyManager.NETWORK_TYPE_LTE, "3gnet");
		assertEquals(4, getNetWorkType());
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		// With no active network, signal and status drop to 0 and no network name is given.
		assertEquals(0, getSignalStrength());
		assertEquals(0, getNetWorkStatus());
		assertNull(getNetWork());
	}

	@Test
	public void storageSpace() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The arguments are total, free and available blocks. Sizes come from available blocks at
		// 4096 bytes each, so 51200 blocks give 200 MB and 25600 give 100 MB.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 60000, 51200);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 30000, 25600);
		assertTrue(isSDcardMounted());
		assertEquals(200, getSDCardFreeSize());
		assertEquals(100, getPhoneCardFreeSize());
		// Without a mounted card the phone's own space is reported as none.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(isSDcardMounted());
		assertEquals(0, getPhoneCardFreeSize());
	}

	@Test
	public void mobileCarrier() {
		ShadowTelephonyManager tm = shadowOf((TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE));
		// Each case pairs a SIM operator code with the number getSimYunYing must return; the code
		// doubles as the failure message.
		String[][] cases = { { "46000", "1" }, { "46007", "1" }, { "46001", "2" }, { "46003", "3" } };
		for (String[] c : cases) {
			tm.setSimOperator(c[0]);
			assertEquals(c[0], Integer.parseInt(c[1]), getSimYunYing());
		}
		tm.setSimOperator("");
		tm.setSubscriberId("460030123456789");
		// With the operator code empty, getProviders is checked against this subscriber id and
		// gives 3.
		assertEquals(3, getProviders());
		tm.setSubscriberId(null);
		// Without a subscriber id, getProvidersName returns 0.
		assertEquals(0, getProvidersName(activity));
	}
}
