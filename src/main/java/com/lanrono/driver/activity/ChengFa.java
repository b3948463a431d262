/*
 * Overrides getUrl so the inherited web view screen loads this fixed server page.
 */
package com.lanrono.driver.activity;

import com.lanrono.driver.app.AppConfig;

/**
 * 惩罚规则: the server's /service/chengfa.html page.
 */
public class ChengFa extends BaseWebViewActivity {

	@Override
	protected String getUrl() {
		return AppConfig.getMapUrl() + "/service/chengfa.html";
	}
}
