/*
 * Click handler that opens the ad at the loader's current index in BaseWebViewActivity, passing
 * its href URL and type 1001, then dismisses the loader.
 */
package com.lanrono.driver.dialog;

import android.content.Intent;
import android.view.View;

import com.lanrono.driver.activity.BaseWebViewActivity;
import com.lanrono.driver.bean.AdMode;

import java.util.List;

/** html 页面广告的回掉 */
class AdClickListener implements View.OnClickListener {

	final AdBannerLoader dialog;
	private final List ads;

	AdClickListener(AdBannerLoader dialog, List ads) {
		this.dialog = dialog;
		this.ads = ads;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(dialog.context, BaseWebViewActivity.class);
		// ads must contain AdMode objects and the loader's index must be in range, or the get or
		// the cast throws.
		AdMode ad = (AdMode) ads.get(dialog.index);
		intent.putExtra("url", ad.getHrefUrl());
		intent.putExtra("type", 1001);
		dialog.context.startActivity(intent);
		dialog.dismiss();
	}
}
