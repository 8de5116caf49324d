/*
 * Feeds hand-made fixes into the location listener that GameJNIPlatform registered. It then checks
 * the GPS switch, the broadcast that opens GPS, the protocol option, and the release of the
 * location client on destroy.
 */
package com.tencent.tmgp.dzjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cyranix.tools.framepackage.GameJNIPlatform;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class LocationTest extends AppTestBase {

	@Test
	public void fixFillsLocationAndFailedFixClearsIt() throws Exception {
		// The listener is called directly, so no location service has to run.
		AMapLocationListener listener = GameJNIPlatform.getInstance().mLocationListener;
		AMapLocation fix = new AMapLocation("gps");
		fix.setErrorCode(0);
		fix.setLongitude(120.15);
		fix.setLatitude(30.28);
		fix.setCountry("中国");
		fix.setCity("杭州市");
		fix.setDistrict("西湖区");
		fix.setStreet("文三路");
		fix.setNumber("90号");
		listener.onLocationChanged(fix);
		// Coordinates are kept as strings of the fix's double values.
		assertEquals("120.15", GameJNIPlatform.MyLongitude);
		assertEquals("30.28", GameJNIPlatform.MyLatitude);
		// City, district and house number are stored as sLocality, sSubLocality and
		// sSubThoroughfare.
		JSONObject info = new JSONObject(GameJNIPlatform.sLocationInfo);
		assertEquals(120.15, info.getDouble("fLongitude"), 0);
		assertEquals("杭州市", info.getString("sLocality"));
		assertEquals("西湖区", info.getString("sSubLocality"));
		assertEquals("90号", info.getString("sSubThoroughfare"));

		AMapLocation failed = new AMapLocation("network");
		// A nonzero error code clears both coordinates to empty strings.
		failed.setErrorCode(12);
		listener.onLocationChanged(failed);
		assertEquals("", GameJNIPlatform.MyLongitude);
		assertEquals("", GameJNIPlatform.MyLatitude);
		listener.onLocationChanged(fix);
		// After another good fix, a null location clears them again.
		listener.onLocationChanged(null);
		assertEquals("", GameJNIPlatform.MyLatitude);
	}

	@Test
	public void gpsSwitchStopAndDestroy() {
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		assertFalse(GameJNIPlatform.isGpsOpen());
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// Either provider being on counts: here only the network provider is enabled.
		assertTrue(GameJNIPlatform.isGpsOpen());

		GameJNIPlatform.openGPS();
		List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
		// The latest broadcast is the one that openGPS sent.
		Intent toggle = sent.get(sent.size() - 1);
		assertEquals("com.android.settings.widget.SettingsAppWidgetProvider",
				toggle.getComponent().getClassName());
		assertEquals("custom:3", toggle.getDataString());

		// Location and address data go to the location service over HTTPS only.
		assertEquals(AMapLocationClientOption.AMapLocationProtocol.HTTPS,
				GameJNIPlatform.getInstance().locationOption.getLocationProtocol());
		GameJNIPlatform.getInstance().stopUpdatingLocation();
		// Destroying the activity runs onDestroy, which releases the client.
		controller.pause().stop().destroy();
		assertNull(GameJNIPlatform.getInstance().locationClient);
	}
}
