/*
 * Static helpers for dp conversion, JSON and query-string parsing, network and GPS checks,
 * vibration and sound playback. playSound shares one static MediaPlayer across calls, releasing
 * the previous player before it creates the next one.
 */
package com.lanrono.driver.app;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;

import com.alibaba.fastjson.JSON;
import com.example.aapinche_driver.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUtils {
	public static MediaPlayer mediaPlayer;
    private static Vibrator vibrator;
	
	private final static char[] BASE64_ALPHABET =
	        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
	        .toCharArray();
	
	/**
	 * Adds 0.5 before truncating so positive values round to the nearest pixel: 11 dp at density
	 * 1.5 is 16.5, which becomes 17 here but 16 in dpToPx.
	 */
	public static int dpToPxRounded(float dpValue, Context context){
    	float scale = context.getResources().getDisplayMetrics().density;
    	int   pxValue   = (int)(dpValue * scale + 0.5f);
		return pxValue;
	}

	public static int dpToPx(Context context, float dpValue)
	{
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale);
	}

	
	public static String parseOrderId(String orderJson)
	{
		// Invalid JSON makes parseObject throw; a missing or null orderId yields an empty string.
		Object val = JSON.parseObject(orderJson).get("orderId");
		 if(val == null)
		 {
			 return "";
		 }
		 
		 return val.toString();
	}

	public static void playSound(Context context, int soundId)
	{
		  if(mediaPlayer != null)
		  {
			  mediaPlayer.release();
		  }

		  switch (soundId)
		  {
			case 0:
				mediaPlayer =  MediaPlayer.create(context, R.raw.ordersuccess);
				break;
			case 1:
				mediaPlayer =  MediaPlayer.create(context, R.raw.upbus);
				break;
			case 2:
				mediaPlayer =  MediaPlayer.create(context, R.raw.canle);
				break;
			case 3:
				mediaPlayer =  MediaPlayer.create(context, R.raw.stop);
				break; 
			case 6:
				mediaPlayer =  MediaPlayer.create(context, R.raw.start);
				break; 
			case 7:
				mediaPlayer =  MediaPlayer.create(context, R.raw.orderok);
				break; 
			default:
				break;
		  }
		  
		  try
		  {
			// Exceptions from prepare are ignored; a player returned by MediaPlayer.create is
			// already prepared, and in that state prepare throws IllegalStateException.
			mediaPlayer.prepare();
		  }
		  catch (IllegalStateException e)
		  {
			 
		  }
		  catch (IOException e)
		  {
		 
		  }
		
		  mediaPlayer.start();
		
		  mediaPlayer.setOnCompletionListener(new StopOnCompletionListener());
	}
	public static int getScreenWidth(Context context){
		// The context must be an Activity, or the cast throws ClassCastException.
		int width = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
		return width;
	}
	
	public static boolean isNetworkAvailable(Context context){
		ConnectivityManager connectivity=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info=connectivity.getActiveNetworkInfo();
		return info!=null&&info.isAvailable();
	}
	
	public static boolean isGpsEnabled(Context context)
	{
		try
		{
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);  
			if (lm == null) return false;  
			List<String> providers = lm.getAllProviders();  
			if (providers == null) return false;  
			// Reports whether the device has a GPS provider at all, not whether it is switched on.
			return providers.contains(LocationManager.GPS_PROVIDER);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return false;
	}
	
	
	public static Map parseQueryParams(String url)
	 {
		Map params = new HashMap();
		String queryParams = extractQuery(url);
		if (queryParams == null)
			return params;
		
		// Example: "a=1&b&c=&d=2=3" gives a=1, b="", c="" and d=2, because split drops trailing
		// empty strings and any text after a second '=' is ignored.
		String[] items = queryParams.split("&");
		for (String item : items) 
		{
			String key;
			String val;
			String[] keyVal = item.split("=");
			
			if (keyVal.length > 1) {
				key = keyVal[0];
				val = keyVal[1];
				params.put(key, val);
			}
			else if (!keyVal[0].equals("")) {
				params.put(keyVal[0], "");
			}
		}
		return params;
	}

    public static void vibrate(Context context) {
        vibrator=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        // Waits 0 ms, vibrates 200 ms, pauses 100 ms, vibrates 200 ms; repeat index -1 plays the
        // pattern once.
        long[] pattern = {0, 200, 100, 200, 0};   // 停止 开启 停止 开启 停止
        vibrator.vibrate(pattern,-1);
    }


    private  static String extractQuery(String url)
	{
		

		url = url.trim();
		// Example: "x?a=1?b=2" splits into three parts and returns "a=1"; a URL with no '?', one
		// ending in '?', or one only a single character long returns null.
		String[] components = url.split(("[?]"));
		
		return ((url.length() > 1) && (components.length > 1) && (components[1] != null)) ? components[1]:null;
	}

}
