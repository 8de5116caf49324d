package com.cyranix.tools.framepackage;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * Provides a stable device id, stored in private preferences after it is first worked out.
 */
public class DeviceInfo 
{	
	protected static String uuid = null;
    protected static String xyid = null;
    protected static final String PREFS_FILE = "gank_device_id.xml";
    protected static final String PREFS_DEVICE_ID = "gank_device_id";

    private Context m_pContext = null;
    
	public DeviceInfo(Context pContext)
	{
		m_pContext = pContext;
	}
	
	/**
	 * An id set here takes precedence over the computed one for every instance, because the field
	 * is static.
	 */
	public void setDeviceId(String id)
	{
		xyid = id;
	}
	
	public String getDeviceId()
	{
		if (null != xyid)
			return xyid;
		if (uuid == null) 
		{
            // Double-checked so that only one thread computes and stores the id, whatever the context.
            // The uuid field is not volatile.
            synchronized (DeviceInfo.class) 
            {
                if (uuid == null) 
                {
                    final SharedPreferences prefs = m_pContext.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    // A stored id is reused, so the value stays stable across runs even if the
                    // source used to derive it changes.
                    final String id = prefs.getString(PREFS_DEVICE_ID, null );

                    if (id != null ) 
                        uuid = id;
                    else 
                    {
                        final String androidId = Settings.Secure.getString(m_pContext.getContentResolver(), Settings.Secure.ANDROID_ID );
                        try 
                        {
                            // This ANDROID_ID value is shared by many devices, and some devices have none, so fall back to the IMEI or a random id
                            if (androidId != null && !"9774d56d682e549c".equals(androidId)) 
                            {
                                // The same ANDROID_ID always maps to the same name-based UUID.
                                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
                            } 
                            else 
                            {
                                final String deviceId = ((TelephonyManager) m_pContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                                // Falls back to a random UUID when no IMEI is available, and
                                // storing it keeps it fixed from then on.
                                uuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")).toString() : UUID.randomUUID().toString();
                            }
                        } 
                        catch (UnsupportedEncodingException e) 
                        {
                            throw new RuntimeException(e);
                        }     
                        // commit writes synchronously, so the id is on disk before it is returned.
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid).commit();
	                }
	            }
	      }
	    }
		Log.w("uuid", "uuid : " + uuid);
		return uuid;
    }
}
