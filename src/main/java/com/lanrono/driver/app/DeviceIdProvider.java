/*
 * Builds an encoded device identifier from the first usable source: the Wi-Fi MAC, the telephony
 * device id, the SIM serial, and finally a random UUID kept in a file in the app's files
 * directory. The MAC and the device id get a "wifi" or "imei" prefix before the string goes
 * through StringCodec.encode. AppContext.onCreate stores the result under "uuid".
 */
package com.lanrono.driver.app;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.lanrono.android.cofig.StringCodec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class DeviceIdProvider
{
	private static String cachedId = null;

	/**
	 * Synchronized so that concurrent first calls write the INSTALLATION file at most once; after
	 * that the id is cached for the life of the process, and any I/O failure is rethrown as a
	 * RuntimeException.
	 */
	public synchronized static String getInstallationId(Context context)
	{
 
		if (cachedId == null)
		{
			File installation = new File(context.getFilesDir(), "INSTALLATION");
			 
			try
			{
				if (!installation.exists())
					writeInstallationFile(installation);
				cachedId = readFile(installation);
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		}

		return cachedId;
	}

	private static String readFile( File file ) throws IOException
	{
		RandomAccessFile f = new RandomAccessFile(file, "r");
		// Reads the whole file into memory; the length must fit in an int, which holds for the
		// 36-character UUID written below.
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		return new String(bytes);
	}

	private static void writeInstallationFile(File installation)
			throws IOException
	{
		FileOutputStream out = new FileOutputStream(installation);
		String id = UUID.randomUUID().toString();
		out.write(id.getBytes());
		out.close();
	}
	
	private static boolean isEmpty(String str)
	{
		return str == null || str.equals("");
	}
	public static String getDeviceId(Context context)
	{
		String macAddress = "";
		StringBuilder builder = new StringBuilder();
		builder.append("");
		try {
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		 macAddress = wifi.getConnectionInfo().getMacAddress();
		// A MAC equal to this constant counts as unavailable, so the code falls through to the
		// telephony sources.
		if(!isEmpty(macAddress) && !macAddress.equals("02:00:00:00:00:00"))
		{
			builder.append("wifi");
			builder.append(macAddress);
			AppConfig.logError("",macAddress);
			return StringCodec.encode(builder.toString());
		}
	    
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = telephony.getDeviceId();    
			if(!isEmpty(deviceId))
			{
				 
				builder.append("imei");
				builder.append(deviceId);
		        AppConfig.logError("",deviceId);
		        return StringCodec.encode(builder.toString());
			}
    
		    String sub = telephony.getSimSerialNumber();
		    if(!isEmpty(sub))
		    {
		    	builder.append("");
			    builder.append(sub);

				AppConfig.logError("",sub);
				 return StringCodec.encode(builder.toString());
		    }
		    
		    String uuid = getInstallationId(context);
			if(!isEmpty(uuid))
			{
				builder.append("");
				builder.append(uuid);
				return StringCodec.encode(builder.toString());
			}	
		}
			catch(Exception ex){
			ex.printStackTrace();
			builder.append("");
			builder.append(getInstallationId(context));  
		}
		// Reached after an exception or when the UUID is empty; if encoding fails, the raw string
		// is returned instead.
		try
		{
			return StringCodec.encode(builder.toString());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return builder.toString();
		
	}
}
