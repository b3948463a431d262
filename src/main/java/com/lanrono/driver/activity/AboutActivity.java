/*
 * Overrides getUrl so BaseWebViewActivity loads this page instead of the url extra.
 */
package com.lanrono.driver.activity;

import com.lanrono.driver.app.AppConfig;

/**
 * 关于我们: the server's /service/about.html page.
 */
public class AboutActivity extends BaseWebViewActivity {

	@Override
	protected String getUrl() {
		return AppConfig.getMapUrl() + "/service/about.html";
	}
}
