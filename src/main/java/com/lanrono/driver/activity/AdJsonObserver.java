/*
 * Reads the advertisement list from a network JSON reply and updates the home page banner from it.
 * It keeps the last list in the "adlist" preference so the banner is reloaded only when the list
 * changes. A failed request and a reply whose success flag is false leave the banner and the
 * stored list as they were.
 */
package com.lanrono.driver.activity;

import android.view.View;

import com.lanrono.driver.bean.AdMode;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.dialog.AdBannerLoader;
import com.lanrono.driver.net.NetManager.JSONObserver;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.util.PreferenceUtil;

import org.json.JSONObject;

class AdJsonObserver implements JSONObserver {

	final HomePageOne activity;

	AdJsonObserver(HomePageOne activity) {
		this.activity = activity;
	}

	@Override
	public void onstart() {
	}

	@Override
	public void failure(String errorMsg) {
	}

	@Override
	public void success(final JSONObject data) {
		// The whole reply is turned back into a string and parsed into a ReturnMode envelope, and
		// the ad list is read from its data part.
		ReturnMode mode = JsonParser.parse(data.toString(), ReturnMode.class);
		if (mode.getSuccess()) {
			activity.ads = JsonParser.parseList(mode.getData().toString(), AdMode.class);
			try {
				 // The old cached value is read before it is overwritten below, so the comparison
				 // at the load call sees the previous list.
				 String cachedData = PreferenceUtil.getString(activity.context,"adlist", "");
	                try{
	                	if(activity.ads.size() >0){
	                		PreferenceUtil.putString(activity.context, "adlist", mode.getData().toString());
	                		// The image is made visible whenever the list is non-empty, even when
	                		// the data is unchanged and no new load happens.
	                		activity.remindImage.setVisibility(View.VISIBLE);
		                	// The banner is rebuilt only when the new JSON text differs from the
		                	// cached text, so the same reply twice in a row triggers one load.
		                	if(!cachedData.equals(mode.getData().toString())){
		                		AdBannerLoader.load(activity.context,activity.ads).into(activity.remindImage);
		                	}
	                	}else{
	                		// An empty list clears the cache, so the next non-empty reply always
	                		// differs from it and always loads. INVISIBLE keeps the image's layout
	                		// space.
	                		PreferenceUtil.putString(activity.context, "adlist", "");
	                		activity.remindImage.setVisibility(View.INVISIBLE);
	                	}
	                }catch(Exception e){
	                	e.printStackTrace();
	                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void success(String data) {
	}
}
