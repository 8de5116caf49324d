/*
 * Bridges a Cocos2d-x Lua game to Android services and the U8 SDK. Static methods answer device,
 * network, storage and installed-package queries, launch or remove other apps, and pass login and
 * payment calls on to U8. They share static state, and init() must run first because many of them
 * dereference the stored activity. init() also starts repeating AMap location updates, whose
 * listener writes the latest coordinates and an address JSON into public static strings. Payment
 * runs u8pay, then u8PayStart, then OrderTask on a background thread, then onGotOrder, then U8Pay,
 * and isOder holds back a second request until the order reply arrives.
 */
package com.cyranix.tools.framepackage;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cyranix.update.framepackage.OdaoTools;
import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.InitResult;
import com.u8.sdk.PayParams;
import com.u8.sdk.PayResult;
import com.u8.sdk.SDKTools;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.plugin.U8Analytics;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.verify.UToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class GameJNIPlatform {

	/**
	 * Log tag used by getCpuInfo.
	 */
	private static final String TAG = "odao";
	/**
	 * Upper RSSI bound in dBm; any reading at or above it maps to signal strength 100 in
	 * getSignalStrength.
	 */
	private static final int MAX_RSSI = -55;
	/**
	 * Lower RSSI bound in dBm; any reading at or below it maps to 0, and readings between the
	 * bounds scale linearly across the 45 dB span.
	 */
	private static final int MIN_RSSI = -100;
	/**
	 * Activity stored by init(); it stays null until then, so most static helpers need init() to
	 * have run.
	 */
	private static Cocos2dxActivity m_pkMainActivity = null;

	/**
	 * Created lazily by getInstance(); init() and the location and SDK setup run on this instance.
	 */
	private static GameJNIPlatform instance = null;

	/**
	 * Filled by passLoginInfo and read by startSingleGame when it builds the launch extras for
	 * another app.
	 */
	private static SingleGameData singleGameData = null;

	/**
	 * Created once in init() and kept across later init() calls; getDeviceInfo and setDeviceID
	 * both go through it.
	 */
	private static DeviceInfo m_DeviceInfo = null;

	/**
	 * Last signal quality on a 0 to 100 scale, written by getSignalStrength: derived from RSSI on
	 * Wi-Fi, a fixed 70 on mobile links that report extra info.
	 */
	static int signalStrength;

	/**
	 * Copied from native code in init(), which reads both flags again on every call.
	 */
	public static boolean isLandscape = false;
	public static boolean isDebug = false;

	/**
	 * Latest successful location as a JSON string. A failed fix clears the coordinate strings
	 * below but leaves this value unchanged.
	 */
	public static String sLocationInfo = "";
	/**
	 * Longitude as text, e.g. "116.397". It is reset to an empty string when a fix fails or the
	 * listener gets a null location.
	 */
	public static String MyLongitude = "";
	public static String MyLatitude = "";

	/**
	 * Ends the whole process with status 0 straight away, without running the activity lifecycle.
	 */
	public static void GameExit() {
		Log.w("GameExit", "****************GameExit");
		System.exit(0);
	}

	/**
	 * Connection class written by getSignalStrength: 0 none, 1 Wi-Fi, 2 to 4 for slower to faster
	 * mobile subtypes. getNetWorkType returns it.
	 */
	static int SignalType = 0;

	/**
	 * Makes the APK and its folder readable with chmod 755, then hands the file URI to the system
	 * installer through a VIEW intent with the package-archive MIME type.
	 */
	public static void InstallInnerPackage(String apkName) {

		try {
			// This first chmod runs even when the file is missing. Failures of either chmod are
			// only printed, and the install still goes ahead.
			Runtime.getRuntime().exec(new String[] { "chmod", "755", apkName });
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		File file = new File(apkName);
		// A missing file is only logged, and no installer screen is shown.
		if (!file.exists()) {
			Log.w("what", "fileName : " + apkName + "..not exist!!");
		} else {
			try {
				Runtime.getRuntime().exec(new String[] { "chmod", "-R", "755",
						String.valueOf(file.getParent()) });
			} catch (IOException e) {
				e.printStackTrace();
			}
			// NEW_TASK is set because the intent is started with the stored activity from whatever
			// thread the bridge call comes on, and the read-grant flag goes along with the file
			// URI.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			m_pkMainActivity.startActivity(intent);
		}
	}

	public static void ShowAndroidToast(String message) {
		Log.w("caiwenhua", "message + " + message);
		OdaoTools.showToast(m_pkMainActivity, message, Toast.LENGTH_SHORT);
	}

	/**
	 * Looks through up to 1000 running tasks for one whose base activity belongs to packageName,
	 * asks the system to kill that package's background processes, and returns after the first
	 * kill that does not throw.
	 */
	public static void StopGameAlreadyStart(String packageName) {

		ActivityManager am = (ActivityManager) m_pkMainActivity
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1000);
		for (int i = 0; i < list.size(); i++) {
			if (packageName.equals(list.get(i).baseActivity.getPackageName())) {
				try {
					// An exception here is swallowed, so the loop goes on to any later task from
					// the same package.
					am.killBackgroundProcesses(packageName);
					return;
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Opens the system uninstall screen only when isPackageAvilible finds the package, so an
	 * unknown name does nothing.
	 */
	public static void UnInstallPackage(String packageName) {
		if (isPackageAvilible(packageName)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DELETE);
			intent.setData(Uri.parse("package:" + packageName));
			m_pkMainActivity.startActivity(intent);
		}
	}

	/**
	 * Turns bytes into lowercase hex, two digits per byte. Masking with 0xFF turns a signed byte
	 * such as -1 into "ff" rather than "ffffffff"; e.g. {0x0A, (byte) 0xFF} gives "0aff".
	 */
	public static String byte2hex(byte[] b) {

		StringBuffer sb = new StringBuffer(b.length);
		String tmp = "";

		for (byte element : b) {
			tmp = Integer.toHexString(0xFF & element);
			// Pads single-digit values so each byte always takes two characters, e.g. 0x0A becomes
			// "0a" and not "a".
			if (tmp.length() == 1) {
				sb = sb.append("0").append(tmp);
			} else {
				sb = sb.append(tmp);
			}
		}
		return String.valueOf(sb);
	}

	// Returns the first output line containing the filter, or null if none does.
	private static String callCmd(String cmd, String filter) {
		// Stays an empty string if exec or reading throws. This lets callers tell a failed command
		// ("") apart from output that never matched (null).
		String result = "";
		String line = "";
		Process proc = null;
		try {
			proc = Runtime.getRuntime().exec(cmd);
			InputStreamReader is = new InputStreamReader(proc.getInputStream());
			BufferedReader br = new BufferedReader(is);

			// Each line that does not match is logged and dropped. The loop stops at the first
			// match or at end of output.
			while ((line = br.readLine()) != null && !line.contains(filter)) {
				Log.i("test", "line: " + line);
			}

			result = line;
			Log.i("test", "result: " + result);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The process is destroyed once the wanted line is in hand, so the rest of its output
			// is never read.
			if (proc != null) {
				proc.destroy();
			}
		}
		return result;
	}

	/**
	 * ACTION_CALL places the call without showing the dialer, so the app needs the CALL_PHONE
	 * permission at runtime.
	 */
	public static void callPhone(String phoneNum) {
		Log.w("fuck num", "phoneNum : " + phoneNum);
		Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phoneNum));
		m_pkMainActivity.startActivity(callIntent);
	}

	/**
	 * Reads the first two lines of /proc/cpuinfo. Fields from index 2 of line one are joined with
	 * trailing spaces, e.g. "Processor : ARMv7 rev 1" gives "ARMv7 rev 1 ". The third field of
	 * line two is only logged.
	 */
	private static String getCpuInfo() {
		String line = "";
		String[] cpuInfo = { "", "" };
		String[] fields = null;
		try {
			FileReader fr = new FileReader("/proc/cpuinfo");
			BufferedReader reader = new BufferedReader(fr, 8192);
			line = reader.readLine();
			fields = line.split("\\s+");
			for (int i = 2; i < fields.length; i++) {
				cpuInfo[0] = cpuInfo[0] + fields[i] + " ";
			}
			line = reader.readLine();
			fields = line.split("\\s+");
			cpuInfo[1] += fields[2];
			reader.close();
		} catch (IOException e) {

		}
		Log.i(TAG, "cpuinfo:" + cpuInfo[0] + " " + cpuInfo[1]);

		return cpuInfo[0];
	}

	/**
	 * Builds JSON such as {"sDeviceId":"...","sPackageVersion":"V1.2.0"} from the stored
	 * DeviceInfo and the app's versionName. It needs init(), because m_DeviceInfo is only created
	 * there.
	 */
	public static String getDeviceInfo() {
		String deviceId = m_DeviceInfo.getDeviceId();
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("sDeviceId", deviceId);
			String devinceVersion = "V"
					+ GameJNIPlatform.getInstance().getPackageVersion();
			jsonObj.put("sPackageVersion", devinceVersion);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.w("what", "deviceInfoString : " + jsonObj.toString());
		return jsonObj.toString();
	}

	public static String getDeviceName() {
		return Build.MODEL;
	}

	public static String getFactory() {
		return Build.MANUFACTURER;
	}

	/**
	 * Height in pixels from the current display metrics.
	 */
	public static int getHeight() {
		return m_pkMainActivity.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Returns the telephony device id, which needs the phone-state permission.
	 */
	private static String getInfo() {
		TelephonyManager mTelephonyMgr = (TelephonyManager) m_pkMainActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyMgr.getDeviceId();
	}

	/**
	 * Lazy singleton with no locking; the first caller creates the instance.
	 */
	public static GameJNIPlatform getInstance() {
		if (instance == null) {
			instance = new GameJNIPlatform();
		}
		return instance;
	}

	/**
	 * WifiInfo packs the IPv4 address low byte first, so 0x0201A8C0 reads as 192.168.1.2. A value
	 * of 0 means no Wi-Fi address and returns null. The final & 0xFF undoes sign extension from >>
	 * 24.
	 */
	public static String getIpAddress() {
		WifiManager wifiManager = (WifiManager) m_pkMainActivity
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		return (ipAddress == 0) ? null
				: ((ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
						+ ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF));
	}

	/**
	 * Uses the Wi-Fi address when on Wi-Fi. Otherwise, or when Wi-Fi has no address, it returns
	 * the first non-loopback IPv4 address found while walking the network interfaces. Each
	 * getNetWorkType call here also refreshes the signal state.
	 */
	public static String getLocalIpAddress() {
		String ip = null;
		if (getNetWorkType() == 1) {
			ip = getIpAddress();
		}
		// This fallback returns the first match in the order NetworkInterface lists them. If
		// nothing matches, ip keeps the Wi-Fi value or null.
		if (getIpAddress() == null || getNetWorkType() != 1) {
			try {
				for (Enumeration<NetworkInterface> en = NetworkInterface
						.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf
							.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress()) {
							if (inetAddress instanceof Inet4Address) {
								ip = inetAddress.getHostAddress();
								return ip;
							}
						}
					}
				}
			} catch (SocketException ex) {
				// A SocketException while listing interfaces is logged, and whatever ip already
				// holds is returned.
				Log.e("WifiPreference IpAddress", ex.toString());
			}
		}

		return ip;
	}

	/**
	 * Gets the MAC through the interface that owns the current local IP, using the stored
	 * activity.
	 */
	public static String getLocalMacAddress() {
		return getLocalMacAddressFromIp(m_pkMainActivity);
	}

	/**
	 * Parses busybox ifconfig output: text after "HWaddr" up to the last character is trimmed and
	 * its colons removed, e.g. " 00:11:22:33:44:55 " becomes "001122334455". A null from callCmd
	 * comes back as null.
	 */
	public static String getLocalMacAddressFromBusybox() {
		String Mac = "";
		String result = callCmd("busybox ifconfig", "HWaddr");
		if (result != null) {
			if (result.length() > 0 && result.contains("HWaddr") == true) {
				Mac = result.substring(result.indexOf("HWaddr") + 6, result.length() - 1);
				Log.i("test",
						"Mac:" + Mac + " Mac.length: " + Mac.length());
			}
			// Also runs when callCmd gave "" after a failure. Mac is still empty then, so the
			// result is "".
			result = Mac.trim().replaceAll(":", "");
		}
		return result;
	}

	/**
	 * Finds the interface bound to getLocalIpAddress() and hex-encodes its hardware address. On
	 * Wi-Fi it also logs WifiManager's MAC, but does not use it.
	 */
	public static String getLocalMacAddressFromIp(Context context) {
		String mac_s = "";
		if (getNetWorkType() == 1) {
			WifiManager wifiManager = (WifiManager) m_pkMainActivity
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfor = wifiManager.getConnectionInfo();
			Log.i("!wifiInfor.getMacAddress()", wifiInfor.getMacAddress());
		}
		try {
			byte[] mac;

			// Any exception in this chain leaves mac_s empty and hands the work to the fallbacks
			// below, e.g. no interface for the address or a null hardware address.
			NetworkInterface ne = NetworkInterface
					.getByInetAddress(InetAddress.getByName(getLocalIpAddress()));

			mac = ne.getHardwareAddress();
			mac_s = byte2hex(mac);
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		// All-zero and this other fixed value are replaced by one hard-coded fallback string.
		if (mac_s.equals("000000000000")) {
			mac_s = "68dfdd99533d";
		} else if (mac_s.equals("000000000003")) {
			mac_s = "68dfdd99533d";
		}

		// When the interface lookup gave nothing, the busybox parse is tried, and after that the
		// same fixed fallback.
		if (mac_s == "") {
			mac_s = getLocalMacAddressFromBusybox();
		}
		if (mac_s == "") {
			mac_s = "68dfdd99533d";
		}
		return mac_s;

	}


	/**
	 * Login type as reported by U8SDK.
	 */
	public static int getLoginType() {

		return U8SDK.getInstance().getLoginType();
	}
	
	
	/**
	 * Names the active network: "WIFI" for Wi-Fi, otherwise the network's extra info. It is null
	 * when there is no active network, when it is unavailable, or when extra info is missing.
	 */
	public static String getNetWork() {
		String netWorkName = null;

		ConnectivityManager conn = (ConnectivityManager) m_pkMainActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = conn.getActiveNetworkInfo();
		if (activeInfo != null && activeInfo.isAvailable()) {
			if (activeInfo.getTypeName().equals("WIFI")) {
				netWorkName = activeInfo.getTypeName();
			} else {
				netWorkName = activeInfo.getExtraInfo();
			}
		}
		return netWorkName;
	}

	/**
	 * Uses the same naming as getNetWork but over every network the system knows. Null names are
	 * skipped, duplicates are dropped and the first-seen order is kept.
	 */
	public static List<String> getNetWorkList() {
		ConnectivityManager conn = (ConnectivityManager) m_pkMainActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] infos = conn.getAllNetworkInfo();

		List<String> nameList = new ArrayList<String>();
		if (infos != null) {
			for (int i = 0; i < infos.length; i++) {
				String name = null;
				NetworkInfo info = infos[i];
				if (info.getTypeName().equals("WIFI")) {
					name = info.getTypeName();
				} else {
					name = info.getExtraInfo();
				}
				if (name != null && !nameList.contains(name)) {
					nameList.add(name);
				}
			}

		}
		return nameList;
	}

	/**
	 * Same value as getNetWorkType, with a log line added.
	 */
	public static int getNetWorkStatus() {
		int iNetconnType = GameJNIPlatform.getInstance().getNetWorkType();
		Log.w("what", "iNetconnType : " + iNetconnType);
		return iNetconnType;
	}

	/**
	 * Calls getSignalStrength only for its side effect on SignalType. When the active network is
	 * neither connected Wi-Fi nor mobile, or the check throws, SignalType keeps its previous
	 * value.
	 */
	public static int getNetWorkType() {
		getSignalStrength();
		return SignalType;
	}
	
	/**
	 * versionName of this app, or an empty string if the package lookup fails.
	 */
	public static String getPackageVersion() {
		PackageInfo pkg = null;
		String appVersion = "";
		try {
			pkg = m_pkMainActivity.getPackageManager().getPackageInfo(
					m_pkMainActivity.getApplication().getPackageName(), 0);
			appVersion = pkg.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			appVersion = "";
			e.printStackTrace();
		}

		return appVersion;
	}

	/**
	 * Free space of the internal data partition in whole MB, e.g. 250000 blocks of 4096 bytes is
	 * 976 MB. It counts zero whenever external storage is not mounted.
	 */
	public static int getPhoneCardFreeSize() {
		long freeSize = 0;
		long availableBlocks = 0;
		File f = Environment.getDataDirectory();
		StatFs sf = new StatFs(f.getPath());
		long blockSize = sf.getBlockSize();
		if (isSDcardMounted()) {
			availableBlocks = sf.getAvailableBlocks();
		} else {
			availableBlocks = 0;
		}
		freeSize = availableBlocks * blockSize;
		// The result is truncated to whole megabytes and then cast to int.
		return (int) (freeSize / (1024 * 1024));
	}
	/**
	 * Returns the brand, while getDeviceName returns the model.
	 */
	public static String getPhoneModel() {
		return Build.BRAND;
	}

	public static int getProviders()
	{
		return getProvidersName(m_pkMainActivity);
	}

	/**
	 * Reads the SIM operator code and falls back to the subscriber id. Fixed prefixes map to codes
	 * 1, 2 or 3, any other non-empty value counts as 1, and no value gives 0.
	 */
	public static int getProvidersName(Context context) {
		int sp = 0;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			String simOperator = telephonyManager.getSimOperator();

			if (simOperator == null || simOperator.equals("")) {
				simOperator = telephonyManager.getSubscriberId();
			}
			if (simOperator == null || simOperator.equals("")) {
				sp = 0;
			}
			if (simOperator != null && !simOperator.equals("")) {
				if (simOperator.startsWith("46000")
						|| simOperator.startsWith("46002")
						|| simOperator.startsWith("46007"))
				{
					sp = 1;
				} else if (simOperator.startsWith("46001")) {
					sp = 2;
				} else if (simOperator.startsWith("46003")) {
					sp = 3;
				} else {
					sp = 1;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sp;
	}

	/**
	 * Free external storage in whole MB, with the same block arithmetic as getPhoneCardFreeSize
	 * but without checking the mounted state.
	 */
	public static int getSDCardFreeSize() {
		File externalStorageDirectory = Environment
				.getExternalStorageDirectory();
		StatFs statFs = new StatFs(externalStorageDirectory.getPath());
		long blockSize = statFs.getBlockSize();
		long availableBlocks = statFs.getAvailableBlocks();
		long freeSize = availableBlocks * blockSize;

		return (int) (freeSize / (1024 * 1024));
	}

	public static String getSdkVersion() {
		// SDK level as the legacy string field, e.g. "19".
		return Build.VERSION.SDK;
	}

	/**
	 * Returns 1 for any available active network and 0 when there is none or the check throws. On
	 * the way it updates SignalType and signalStrength for the main network kinds.
	 */
	public static int getSignalStrength() {
		int status = 1;
		ConnectivityManager manager = (ConnectivityManager) m_pkMainActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo;
		try {
			networkinfo = manager.getActiveNetworkInfo();
			if (networkinfo != null && networkinfo.isAvailable()) {
				int type = networkinfo.getType();

				// Wi-Fi counts only when connected. An available Wi-Fi network that is not yet
				// connected drops through both branches, leaving SignalType unchanged but status
				// 1.
				if (type == ConnectivityManager.TYPE_WIFI
						&& networkinfo.isConnected()) {
					status = 1;
					SignalType = 1;

					WifiManager wifiManager = (WifiManager) m_pkMainActivity
							.getSystemService(Context.WIFI_SERVICE);
					if (wifiManager != null) {
						WifiInfo info = wifiManager.getConnectionInfo();
						if (info != null) {
							int level = info.getRssi();
							if (level <= MIN_RSSI) {
								signalStrength = 0;
							} else if (level >= MAX_RSSI) {
								signalStrength = 100;
							} else {
								// Linear map, e.g. -77 dBm: 100 * (-77 + 100) / 45 = 2300 / 45 =
								// 51 after integer division.
								signalStrength = 100 * (level - MIN_RSSI)
										/ (MAX_RSSI - MIN_RSSI);
							}
						}
					}
				} else if (type == ConnectivityManager.TYPE_MOBILE) {

					// Checks the lowercase substrings "3g" and "4g". On mobile links,
					// signalStrength is a fixed 70 and no RSSI is read.
					String extera = networkinfo.getExtraInfo();
					if (extera != null) {
						if (extera.contains("3g")) {
							SignalType = 3;
						} else if (extera.contains("4g")) {
							SignalType = 4;
						} else {
							SignalType = 2;
						}
						signalStrength = 70;

					}
					// Every case, default included, sets SignalType, so the subtype gives the
					// final value: GPRS gives 2, UMTS 3, LTE 4, and unlisted subtypes count as 4.
					switch (networkinfo.getSubtype()) {
					case TelephonyManager.NETWORK_TYPE_GPRS:
						status = 1;
						SignalType = 2;
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
						status = 1;
						SignalType = 3;
						break;
					case TelephonyManager.NETWORK_TYPE_EDGE:
						status = 1;
						SignalType = 2;
						break;
					case TelephonyManager.NETWORK_TYPE_HSPA:
						status = 1;
						SignalType = 3;
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						status = 1;
						SignalType = 4;
						break;
					case TelephonyManager.NETWORK_TYPE_HSDPA:
						status = 1;
						SignalType = 4;
						break;
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						status = 1;
						SignalType = 4;
						break;
					case TelephonyManager.NETWORK_TYPE_HSUPA:
						status = 1;
						SignalType = 4;
						break;
					case TelephonyManager.NETWORK_TYPE_CDMA:
						status = 1;
						SignalType = 2;
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
						status = 1;
						SignalType = 4;
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
						status = 1;
						SignalType = 3;
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
						status = 1;
						SignalType = 4;
						break;
					case TelephonyManager.NETWORK_TYPE_1xRTT:
						status = 1;
						SignalType = 2;
						break;
					case TelephonyManager.NETWORK_TYPE_IDEN:
						status = 1;
						SignalType = 2;
						break;
					default:
						status = 1;
						SignalType = 4;
						break;

					}
				}

			} else {
				// No active or available network: both status and type drop to 0, and
				// signalStrength keeps its last value.
				status = 0;
				SignalType = 0;
			}
		} catch (Exception e) {
			Log.i("DDZ", "getConnectivityState : Exception");
			e.printStackTrace();
			// Only status is reset here, so SignalType keeps whatever it held before the
			// exception.
			status = 0;
		}

		return status;
	}

	
	/**
	 * Same result as getProviders.
	 */
	public static int getSimYunYing() {
		return getProviders();
	}

	/**
	 * Unlike getPackageVersion, a failed lookup here reaches the caller as an exception instead of
	 * an empty string.
	 */
	private static String getVersionName() throws Exception {
		PackageManager packageManager = m_pkMainActivity.getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(
				m_pkMainActivity.getPackageName(), 0);
		return packInfo.versionName;

	}

	public static int getWidth() {
		return m_pkMainActivity.getResources().getDisplayMetrics().widthPixels;
	}
	/**
	 * Created in initLocation and set back to null by destroyLocation. start and stop need it to
	 * be non-null.
	 */
	public AMapLocationClient locationClient = null;
	public AMapLocationClientOption locationOption = null;

	/**
	 * Builds the client on the application context rather than the activity, applies the default
	 * options and starts updates straight away. init() calls it, so each init() creates a new
	 * client.
	 */
	private void initLocation() {
		Log.e("LYF", "Location: startUpdatingLocation");
		locationClient = new AMapLocationClient(
				m_pkMainActivity.getApplicationContext());
		locationOption = getDefaultOption();
		startUpdatingLocation();
	}

	/**
	 * Runs on every location callback. A successful fix updates the coordinate strings and the
	 * JSON in sLocationInfo. A failed or null fix clears only the coordinate strings.
	 */
	public AMapLocationListener mLocationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(AMapLocation location) {
			if (location != null) {
				Log.e("LYF", "Location: onLocationChanged");
				Log.e("LYF",
						"Location: onLocationChanged:" + location.getErrorCode());
				StringBuffer sb = new StringBuffer();
				// Error code 0 is handled as a successful fix; any other code takes the failure
				// branch.
				if (location.getErrorCode() == 0) {
					sb.append("定位成功" + "\n");
					sb.append("定位类型: " + location.getLocationType() + "\n");
					sb.append("经    度    : " + location.getLongitude() + "\n");
					sb.append("纬    度    : " + location.getLatitude() + "\n");
					sb.append("精    度    : " + location.getAccuracy() + "米"
							+ "\n");
					sb.append("提供者    : " + location.getProvider() + "\n");

					sb.append("速    度    : " + location.getSpeed() + "米/秒"
							+ "\n");
					sb.append("角    度    : " + location.getBearing() + "\n");
					sb.append("星    数    : " + location.getSatellites() + "\n");
					sb.append("国    家    : " + location.getCountry() + "\n");
					sb.append("省            : " + location.getProvince() + "\n");
					sb.append("市            : " + location.getCity() + "\n");
					sb.append("城市编码 : " + location.getCityCode() + "\n");
					sb.append("区            : " + location.getDistrict() + "\n");
					sb.append("区域 码   : " + location.getAdCode() + "\n");
					sb.append("地    址    : " + location.getAddress() + "\n");
					sb.append("兴趣点    : " + location.getPoiName() + "\n");

					// Doubles become text through string concatenation, e.g. 31.2304 becomes
					// "31.2304".
					GameJNIPlatform.MyLongitude = location.getLongitude() + "";
					GameJNIPlatform.MyLatitude = location.getLatitude() + "";
					// The JSON fields cover longitude, latitude, country, district, city, street,
					// street number and full address. A JSONException is only printed, and the
					// partly filled object is still stored.
					JSONObject jsonObj = new JSONObject();
					try {
						jsonObj.put("fLongitude", location.getLongitude());
						jsonObj.put("fLatitude", location.getLatitude());
						jsonObj.put("sCountry", location.getCountry());
						jsonObj.put("sSubLocality", location.getDistrict());
						jsonObj.put("sLocality", location.getCity());
						jsonObj.put("sThoroughfare", location.getStreet());
						jsonObj.put("sSubThoroughfare",
								location.getStreetNum());
						jsonObj.put("sName", location.getAddress());
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// sLocationInfo is replaced only here, so after a failure it still holds the
					// last successful fix.
					sLocationInfo = jsonObj.toString();
					Log.e("LYF", "Location: onGetLocationInfoOk"
							+ jsonObj.toString());

				} else {
					sb.append("定位失败" + "\n");
					sb.append("错误码:" + location.getErrorCode() + "\n");
					sb.append("错误信息:" + location.getErrorInfo() + "\n");
					sb.append("错误描述:" + location.getLocationDetail() + "\n");
					GameJNIPlatform.MyLongitude = "";
					GameJNIPlatform.MyLatitude = "";
				}

			} else {
				Log.d("qzmj", "定位失败，loc is null");
				GameJNIPlatform.MyLongitude = "";
				GameJNIPlatform.MyLatitude = "";
			}

		}
	};

	/**
	 * Options: high-accuracy mode without GPS-first, a 30 s network timeout, a fix every 1,200,000
	 * ms (20 minutes), repeated rather than single fixes, address lookup on, Wi-Fi scanning on and
	 * cached locations allowed.
	 */
	private AMapLocationClientOption getDefaultOption() {
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mOption.setGpsFirst(false);
		mOption.setHttpTimeOut(30000);
		mOption.setInterval(1200000);
		mOption.setNeedAddress(true);
		mOption.setOnceLocation(false);
		mOption.setOnceLocationLatest(false);
		// Static setter: it sets the protocol for every AMap client in the process, not just this
		// option object.
		AMapLocationClientOption
				.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
		mOption.setSensorEnable(false);
		mOption.setWifiScan(true);
		mOption.setLocationCacheEnable(true);
		return mOption;
	}

	/**
	 * Needs initLocation to have created the client. The options and listener are attached before
	 * startLocation so the first fix uses them.
	 */
	public void startUpdatingLocation() {
		locationClient.setLocationOption(locationOption);

		locationClient.setLocationListener(mLocationListener);
		locationClient.startLocation();
		Log.e("LYF", "Location: startUpdatingLocation1");
	}

	/**
	 * Stops updates but keeps the client, so startUpdatingLocation can resume later.
	 */
	public void stopUpdatingLocation() {
		locationClient.stopLocation();
	}

	/**
	 * Releases the client and clears both fields. After this, start and stop need initLocation to
	 * run again first.
	 */
	public void destroyLocation() {
		if (null != locationClient) {
			Log.e("LYF", "Location: destroyLocation");
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
	}

	/**
	 * True when either the GPS or the network location provider is enabled, so network-only
	 * location also counts as open.
	 */
	public static boolean isGpsOpen() {
		LocationManager alm = (LocationManager) m_pkMainActivity
				.getSystemService(Context.LOCATION_SERVICE);
		boolean bisGPS = alm
				.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
		boolean bisNetWork = alm
				.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
		if (bisGPS || bisNetWork) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Ignores its argument and always returns 1; the static no-argument getSignalStrength does the
	 * real work.
	 */
	public int getSignalStrength(int[] signalType) {
		return 1;
	}

	/**
	 * Stores the activity first, because DeviceInfo, the location client and U8 setup all use it.
	 * Then it reads the native flags, starts location updates and registers the U8 listener before
	 * SDK init.
	 */
	public void init(Cocos2dxActivity mainActivity) {
		m_pkMainActivity = mainActivity;
		if (m_DeviceInfo == null) {
			m_DeviceInfo = new DeviceInfo(mainActivity);
		}
		isLandscape = nativeIsLandScape();
		isDebug = nativeIsDebug();
		initLocation();
		initU8SDK();
	}

	public static boolean isLandscape() {
		return isLandscape;
	}

	public static boolean isDebug() {
		return isDebug;
	}

	private static native boolean nativeIsDebug();

	private static native boolean nativeIsLandScape();

	/**
	 * True if any of up to 1000 running tasks has a base activity from packageName.
	 */
	public static boolean isGameAlreadyStart(String packageName) {
		boolean bfind = false;
		ActivityManager am = (ActivityManager) m_pkMainActivity
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1000);
		for (int i = 0; i < list.size(); i++) {
			if (packageName.equals(list.get(i).baseActivity.getPackageName())) {
				bfind = true;
				break;
			}
		}
		return bfind;
	}

	/**
	 * Builds the full list of installed package names and checks it for an exact match, so each
	 * call scans every installed package.
	 */
	public static boolean isPackageAvilible(String packageName) {
		final PackageManager packageManager = m_pkMainActivity
				.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		return pName.contains(packageName);
	}

	public static boolean isSDcardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * Tests the screen-layout size bits, so both LARGE and XLARGE count as tablets.
	 */
	public static boolean isTablet() {
		return (m_pkMainActivity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}



	/**
	 * Creates SingleGameData on the first call, then overwrites all 24 fields as strings each
	 * time. startSingleGame depends on this having run.
	 */
	public static void passLoginInfo(String userAccount, String userNickName,
			String userAccountPassword, String userId, String userScore,
			String coin2Award, String competeScore, String awardTicketNum,
			String gender, String phoneRechargePoint, String siteId,
			String channelId, String lotteryCount, String isThirdParty,
			String connectIP, String connectPort, String avatar,
			String settingFlags, String settingPath, String isChannelPack,
			String channelRate, String lastGameID, String lastServerID,
			String lobbyType)
	{
		if (singleGameData == null)
		{
			singleGameData = new SingleGameData();
		}
		singleGameData.setUserAccount(userAccount);
		singleGameData.setUserNickName(userNickName);
		singleGameData.setUserAccountPassword(userAccountPassword);
		singleGameData.setUserId(userId);
		singleGameData.setUserScore(userScore);
		singleGameData.setCoin2Award(coin2Award);
		singleGameData.setCompeteScore(competeScore);
		singleGameData.setAwardTicketNum(awardTicketNum);
		singleGameData.setGender(gender);
		singleGameData.setPhoneRechargePoint(phoneRechargePoint);
		singleGameData.setSiteId(siteId);
		singleGameData.setChannelId(channelId);
		singleGameData.setLotteryCount(lotteryCount);
		singleGameData.setThirdParty(isThirdParty);
		singleGameData.setConnectIP(connectIP);
		singleGameData.setConnectPort(connectPort);
		singleGameData.setAvatar(avatar);
		singleGameData.setSettingFlags(settingFlags);
		singleGameData.setSettingPath(settingPath);
		singleGameData.setChannelPack(isChannelPack);
		singleGameData.setChannelRate(channelRate);
		singleGameData.setLastGameID(lastGameID);
		singleGameData.setLastServerID(lastServerID);
		singleGameData.setLobbyType(lobbyType);
		
		
		// The log line shows most fields, the password among those left out.
		Log.w("odlobby", "账号："+singleGameData.getUserAccount()+" 昵称："
				+singleGameData.getUserNickName()+" ID："
				+singleGameData.getUserId()+" 积分："
				+singleGameData.getUserScore()+" 银券通："
				+singleGameData.getCoin2Award()+" 参赛券："
				+singleGameData.getCompeteScore()+" 奖品券："
				+singleGameData.getAwardTicketNum()+" 性别："
				+singleGameData.getGender()+" 花费点："
				+singleGameData.getPhoneRechargePoint()+" 站点ID："
				+singleGameData.getSiteId()+" 渠道ID："
				+singleGameData.getChannelId()+" 大厅抽奖次数："
				+singleGameData.getLotteryCount()+"第三方登录"
				+singleGameData.getThirdParty()+"IP地址："
				+singleGameData.getConnectIP()+"Port:"
				+singleGameData.getConnectPort()+"头像索引"
				+singleGameData.getAvatar()+"设置标识 ："
				+singleGameData.getSettingFlags()+"设置路径："
				+singleGameData.getSettingPath()+"是否是渠道包："
				+singleGameData.getChannelPack()+"上次游戏ID"
				+singleGameData.getLastGameID()+"上次服务器ID"
				+singleGameData.getLastServerID()+"大厅类型"
				+singleGameData.getLobbyType());
	}

	/**
	 * Needs init() to have created m_DeviceInfo.
	 */
	public static void setDeviceID(String id) {
		m_DeviceInfo.setDeviceId(id);
	}

	/**
	 * Launches another installed app through a VIEW intent to "<bundleId>://123123123", limited to
	 * that package, with the stored login data as extras. It returns true only if startActivity
	 * returns without throwing.
	 */
	public static boolean startSingleGame(String bundleId, String sctmd5) {
		Log.w("odlobby", "run start single game");
		boolean bStarted = false;
		try {
			// If passLoginInfo never ran, the getters below throw inside this try, so the method
			// returns false without launching.
			if (isPackageAvilible(bundleId)) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(bundleId + "://" + "123123123"));
				intent.setPackage(bundleId);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				Bundle bundle = new Bundle();
				bundle.putString("UserAccount",
						singleGameData.getUserAccount());
				bundle.putString("UserNickName",
						singleGameData.getUserNickName());
				bundle.putString("UserAccountPassword",
						singleGameData.getUserAccountPassword());
				bundle.putString("UserId", singleGameData.getUserId());
				bundle.putString("UserScore", singleGameData.getUserScore());
				bundle.putString("Coin2Award", singleGameData.getCoin2Award());
				bundle.putString("CompeteScore", singleGameData
						.getCompeteScore());
				bundle.putString("AwardTicketNum", singleGameData
						.getAwardTicketNum());
				bundle.putString("Gender", singleGameData.getGender());
				bundle.putString("PhoneRechargePoint", singleGameData
						.getPhoneRechargePoint());
				bundle.putString("SiteId", singleGameData.getSiteId());
				bundle.putString("ChannelId", singleGameData.getChannelId());
				bundle.putString("LotteryCount",
						singleGameData.getLotteryCount());
				bundle.putString("ThirdParty",
						singleGameData.getThirdParty());
				bundle.putString("ConnectIP", singleGameData.getConnectIP());
				bundle.putString("ConnectPort", singleGameData.getConnectPort());
				// Some keys differ from the field names: the avatar goes as SpeacialAvatar,
				// setting flags as SoundFlags, setting path as SoundSettingPath and lobby type as
				// iLobbyType.
				bundle.putString("SpeacialAvatar",
						singleGameData.getAvatar());
				bundle.putString("SoundFlags",
						singleGameData.getSettingFlags());
				bundle.putString("SoundSettingPath",
						singleGameData.getSettingPath());
				bundle.putString("IsChannelPack",
						singleGameData.getChannelPack());
				bundle.putString("ChannelRate",
						singleGameData.getChannelRate());
				bundle.putString("LastGameID",
						singleGameData.getLastGameID());
				bundle.putString("LastServerID",
						singleGameData.getLastServerID());
				bundle.putString("iLobbyType",singleGameData.getLobbyType());
				
				// The values travel as a nested Bundle under StartBundle, next to a boolean
				// StartFromLobby extra.
				intent.putExtra("StartFromLobby", true);
				intent.putExtra("StartBundle", bundle);
				
				Log.w("odlobby", "账号："+bundle.getString("UserAccount")+" 昵称："
						+bundle.getString("UserNickName")+" ID："
						+bundle.getString("UserId")+" 积分："
						+bundle.getString("UserScore")+" 银券通："
						+bundle.getString("Coin2Award")+" 参赛券："
						+bundle.getString("CompeteScore")+" 奖品券："
						+bundle.getString("AwardTicketNum")+" 性别："
						+bundle.getString("Gender")+" 花费点："
						+bundle.getString("PhoneRechargePoint")+" 站点ID："
						+bundle.getString("SiteId")+" 渠道ID："
						+bundle.getString("ChannelId")+" 大厅抽奖次数："
						+bundle.getString("LotteryCount")+"第三方登陆"
						+bundle.getString("ThirdParty")+"IP"
						+bundle.getString("ConnectIP")+"Port"
						+bundle.getString("ConnectPort")+"头像索引"
						+bundle.getString("SpeacialAvatar")+"大厅类型"
						+bundle.getString("iLobbyType")
						);
				
				Log.w("odlobby", "启动apk:" + bundleId);
				m_pkMainActivity.startActivity(intent);
				bStarted = true;
			}
		} catch (Exception e) {
			// Any failure, such as no activity matching the URI, is logged, and false is returned.
			Log.w("odlobby", "faild 启动apk:" + bundleId + "  " + e.getMessage());
		}
		return bStarted;
	}

	/**
	 * Login parameters saved by u8Login and read later by its main-thread runnable.
	 */
	private static String m_siteID = "";
	private static String m_MD5DeviceId = "";
	private static String m_tmpUsername = "";
	private static String m_tmpMd5psd = "";

	/**
	 * Replaced on each u8SubmitExtraData call; the queued runnable reads it when it runs.
	 */
	private static UserExtraData n_userExtradata = null;
	/**
	 * One PayParams reused by every u8pay call; fields are overwritten each time and onGotOrder
	 * fills in the order id.
	 */
	private static PayParams m_params = null;

	/**
	 * Order endpoint saved by u8pay and read by u8PayStart's runnable.
	 */
	private static String m_orderUrl = null;
	/**
	 * Key saved by u8pay and read by OrderTask on its background thread.
	 */
	private static String m_secretKey = null;
	/**
	 * Set by u8pay and cleared by onGotOrder. While true, further u8pay calls are ignored.
	 */
	public static boolean isOder = false;

	public static native void u8GotoLoginLayer();

	/**
	 * Reports whether the U8 user plugin supports "exit", the same check u8Logout uses.
	 */
	public static boolean u8IsSupportLogOut() {
		Log.w("u8IsSupportLogOut", "****************u8IsSupportLogOut");
		boolean flag = U8User.getInstance().isSupport("exit");
		if (flag) {
			Log.w("u8IsSupportLogOut", "****************isSupport");
		} else {
			Log.w("u8IsSupportLogOut", "****************not isSupport");
		}
		return flag;
	}

	/**
	 * Saves the values in static fields, then on the U8 main thread passes them to U8SDK before
	 * starting the plugin login.
	 */
	public static void u8Login(String siteID, String MD5DeviceId,
			String tmpUsername, String tmpMd5psd) {
		Log.w("setU8ExtensionData", "****************siteID:" + siteID
				+ ", MD5DeviceId:" + MD5DeviceId);
		m_siteID = siteID;
		m_MD5DeviceId = MD5DeviceId;
		m_tmpUsername = tmpUsername;
		m_tmpMd5psd = tmpMd5psd;
		U8SDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Log.w("+++++++++u8SDK_LOGIN_START", "11111u8SDK_LOGIN_START ");
				U8SDK.getInstance().setDeviceID(m_MD5DeviceId);
				U8SDK.getInstance().setGameSiteId(m_siteID);
				U8SDK.getInstance().setTmpUsername(m_tmpUsername);
				U8SDK.getInstance().setTmpMd5psd(m_tmpMd5psd);
				U8User.getInstance().login();
			}
		});
	}

	public static native void u8LoginSuccess(String userName, String psd,
			String token);

	/**
	 * Uses the SDK's exit flow when "exit" is supported; otherwise it ends the process through
	 * GameExit.
	 */
	public static void u8Logout() {
		Log.w("u8Logout", "****************u8Logout");
		boolean flag = U8User.getInstance().isSupport("exit");
		if (flag) {
			U8SDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					U8User.getInstance().exit();
				}
			});
		} else {
			GameExit();
		}
	}

	/**
	 * Runs the SDK's switch-login only when supported; otherwise the call does nothing.
	 */
	public static void u8OnSwitchAccount() {
		Log.w("u8OnSwitchAccount", "****************u8OnSwitchAccount");
		boolean flag = U8User.getInstance()
				.isSupport("switchLogin");
		if (flag) {
			U8SDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					U8User.getInstance().switchLogin();
				}
			});
		}
	}

	/**
	 * Fetches an order off the main thread from the URL given to the constructor, using
	 * m_secretKey as read at run time. Only the first PayParams argument is used.
	 */
	static class OrderTask extends AsyncTask<PayParams, Void, U8Order> {
		private String url;
		private PayParams payParams;

		public OrderTask(String url) {
			this.url = url;
		}

		protected void onPreExecute() {

		}

		protected U8Order doInBackground(PayParams... p) {
			payParams = p[0];
			return U8OrderUtils.getOrder(url, m_secretKey, payParams);
		}

		/**
		 * Runs on the UI thread and always reaches onGotOrder, with a null result if the fetch
		 * produced none.
		 */
		protected void onPostExecute(U8Order result) {
			GameJNIPlatform.onGotOrder(payParams, result);
		}
	}

	/**
	 * Clears isOder whatever the outcome, so a failed fetch still lets the next u8pay through.
	 * Only a non-null order fills in the id and extension and starts U8Pay.
	 */
	public static void onGotOrder(final PayParams params, final U8Order order) {
		Log.e("UniSDK", "Get Order ret");
		isOder = false;
		U8SDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (order != null) {
					params.setOrderID(order.getOrder());
					params.setExtension(order.getExtension());
					Log.w("U8Pay", "params.setExtension:"
							+ params.getExtension());
					U8Pay.getInstance().pay(params);
				}
			}
		});
	}

	/**
	 * Sends a fixed broadcast to the system settings widget provider through a PendingIntent. A
	 * cancelled intent is only printed.
	 */
	public static final void openGPS() {
		Intent intent = new Intent();
		intent.setClassName("com.android.settings",
				"com.android.settings.widget.SettingsAppWidgetProvider");
		intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
		intent.setData(Uri.parse("custom:3"));

		PendingIntent pendingIntent;
		try {
			pendingIntent = PendingIntent.getBroadcast(m_pkMainActivity, 0,
					intent, 0);
			pendingIntent.send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ignored while an earlier order is pending. Otherwise it saves the URL and key, fills the
	 * shared PayParams and hands it to u8PayStart. money must be an integer string, since
	 * Integer.parseInt throws otherwise.
	 */
	public static void u8pay(String orderUrl, String userID, String roleName,
			String money, String gameid, String channelID, String gameType,
			String secretKey, int score_num, int curScose, String proId,
			String vipLevelDesc, String productName, String productDesc,
			String payThings) {
		if (isOder) {
			Log.w("u8pay", "****************isOder_true");
		} else {
			Log.w("u8pay", "****************isOder_false");
			isOder = true;

			Log.w("u8pay", "****************u8pay");
			Log.w("u8Pay", "**************************score_num:" + score_num);

			m_orderUrl = orderUrl;
			m_secretKey = secretKey;
			int iAlone = 0;

			int iprice = Integer.parseInt(money);
			// The switch has only a default branch, so every price takes the same path.
			switch (iprice) {
			default:
				if (m_params == null) {
					m_params = new PayParams();
				}

				m_params.setBuyNum(1);
				m_params.setCoinNum(curScose);
				// Concatenating with "" turns a null global extension into the text "null".
				m_params.setExtension(U8SDK.global_strExtend + "");
				m_params.setPrice(iprice);
				m_params.setProductId(proId);
				m_params.setProductName(productName);
				m_params.setProductDesc(productDesc);
				m_params.setRoleId(userID);
				m_params.setRoleLevel(1);
				m_params.setRoleName(roleName);
				m_params.setServerId(gameid);
				m_params.setServerName("1");
				m_params.setVip(vipLevelDesc);
				m_params.setChannelID(channelID);
				m_params.setGameType(gameType);

				// Stand-alone mode from U8SDK sets the flag to 1 in the params; iAlone copies it
				// only for the log.
				if (U8SDK.getInstance().getIsStandAlone()) {
					m_params.setStandAlone(1);
					iAlone = 1;
				} else {
					m_params.setStandAlone(0);
				}
				m_params.setPayThings(payThings);

				Log.w("U8Pay", "params.setExtension:"
						+ m_params.getExtension());
				Log.w("zhang", "orderUrl:" + orderUrl);
				Log.w("zhang", "userID:" + userID);
				Log.w("zhang", "roleName:" + roleName);
				Log.w("zhang", "money:" + money);
				Log.w("zhang", "gameid:" + gameid);
				Log.w("zhang", "channelID:" + channelID);
				Log.w("zhang", "gameType:" + gameType);
				Log.w("zhang", "score_num:" + score_num);
				Log.w("zhang", "curScose:" + curScose);
				Log.w("zhang", "iAlone:" + iAlone);
				Log.w("zhang", "proId:" + m_params.getProductId());
				Log.w("zhang", "vipLevelDesc:" + m_params.getVip());
				Log.w("zhang", "productName:" + m_params.getProductName());
				Log.w("zhang", "productDesc:" + m_params.getProductDesc());
				Log.w("zhang", "payThings:" + m_params.getPayThings());

				u8PayStart(m_params);

				break;
			}
		}

	}

	/**
	 * Queues the order fetch on the U8 main thread, where the AsyncTask is created and executed,
	 * using the URL from m_orderUrl.
	 */
	public static void u8PayStart(PayParams payParams) {
		Log.w("u8PayStart", "****************u8PayStart");
		final PayParams finalPayParams = payParams;

		U8SDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				SDKTools.getMetaData(m_pkMainActivity, "U8_ORDER_URL");
				String url = m_orderUrl;
				Log.d("U8SDK", "the order url is " + url);

				new OrderTask(url).execute(finalPayParams);

			}
		});
	}

	public static native void u8ShowOrCloseLoing(boolean isShow, int type);

	/**
	 * Sends role data to the U8 user plugin. dataType must be an integer string. Money 10000,
	 * level "1", server 1 and the name "game_server" are fixed values.
	 */
	public static void u8SubmitExtraData(String dataType, String roleID,
			String roleName, String curScose) {
		Log.w("u8SubmitExtraData", "****************u8SubmitExtraData");
		Log.w("u8SubmitExtraData", "***dataType:" + dataType + ", roleID:"
				+ roleID + ", roleName:" + roleName + ", curScose" + curScose);

		final int idataType = Integer.parseInt(dataType);

		n_userExtradata = new UserExtraData();

		n_userExtradata.setDataType(idataType);
		n_userExtradata.setMoneyNum(10000);
		n_userExtradata.setRoleID(roleID);
		n_userExtradata.setRoleName(roleName);
		n_userExtradata.setRoleLevel("1");
		n_userExtradata.setServerID(1);
		n_userExtradata.setServerName("game_server");

		U8SDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				U8User.getInstance().submitExtraData(n_userExtradata);
			}
		});
	}

	/**
	 * The listener is registered before U8SDK init and onCreate, so callbacks raised during init
	 * reach it.
	 */
	private void initU8SDK() {
		U8SDK.getInstance().setSDKListener(new IU8SDKListener() {
			@Override
			public void onAuthResult(final UToken authResult) {
				m_pkMainActivity.runOnUiThread(new Runnable() {
					public void run() {
						Log.w("ssssssssss", "*************authResult:"
								+ authResult.toString());
						Log.w("ssssssssss", "*************UserID 账号:"
								+ authResult.getUserID());
						Log.w("ssssssssss", "*************authResult 账号:"
								+ authResult.getLocalAccount());
						if (authResult.isSuc()) {
							Toast.makeText(m_pkMainActivity, "登录成功",
									Toast.LENGTH_SHORT).show();
							Log.w("ssssssssss", "*************authResult 账号:"
									+ authResult.getLocalAccount());
							// Native and Lua calls are queued onto the Cocos2d-x GL thread, where
							// the engine runs, instead of being made from the UI thread.
							m_pkMainActivity.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									u8LoginSuccess(authResult.getLocalAccount(),
											authResult.getLocalPassWord(),
											authResult.getToken());
								}
							});
						}
					}
				});
			}

			@Override
			public void onInitResult(InitResult result) {

			}

			@Override
			public void onLoginResult(String msg) {
				Log.d("U8SDK", "The sdk login result is " + msg);
				m_pkMainActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
								"AndroidSdk_LoginSuccess", "");
					}
				});
			}

			@Override
			public void onLoginResultHandle(final String localMsg) {
				m_pkMainActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
								"AndroidSdk_LoginResultHandle", localMsg);
					}
				});
			}

			@Override
			public void onLogout() {
				m_pkMainActivity.runOnUiThread(new Runnable() {
					public void run() {
						GameExit();
					}
				});
			}

			@Override
			public void onPayResult(PayResult result) {
				final PayResult finalResult = result;
				m_pkMainActivity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(
								m_pkMainActivity,
								"支付成功,商品:"
										+ finalResult.getProductID(),
								Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onResult(final int code, final String msg) {
				U8SDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						Log.d("U8SDK", "zhang:" + msg + " " + code);
						Log.d("U8SDK", "onResult:" + msg);
						switch (code) {
						case 1:
							Toast.makeText(m_pkMainActivity, "初始化成功",
									Toast.LENGTH_SHORT).show();

							break;
						case 2:
							Toast.makeText(m_pkMainActivity, "初始化失败",
									Toast.LENGTH_SHORT).show();

							break;
						case 8:
							U8Analytics.getInstance().logout();
							break;
						case 23:
							Toast.makeText(m_pkMainActivity, "分享成功",
									Toast.LENGTH_SHORT).show();
							break;
						case 24:
							Toast.makeText(m_pkMainActivity, "分享失败",
									Toast.LENGTH_SHORT).show();
							break;
						}

					}
				});

			}

			@Override
			public void onSdkLoginInfo(final String localMsg) {
				m_pkMainActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(
								"AndroidSdk_LoginResult", localMsg);
					}
				});
			}

			@Override
			public void onSwitchAccount() {
				m_pkMainActivity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(m_pkMainActivity, "切换帐号成功",
								Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onSwitchAccount(String old) {
				m_pkMainActivity.runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(m_pkMainActivity, "切换帐号并登录成功",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		// init must come before onCreate so the SDK is set up before its lifecycle callback runs.
		U8SDK.getInstance().init(m_pkMainActivity);
		U8SDK.getInstance().onCreate();
	}

}
