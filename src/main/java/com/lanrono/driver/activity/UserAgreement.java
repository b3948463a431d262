/*
 * Supplies the agreement page address to the shared web view screen, built on AppConfig's map
 * server base.
 */
package com.lanrono.driver.activity;

import com.lanrono.driver.app.AppConfig;

/**
 * 用户协议: the server's /service/agreement.html page.
 */
public class UserAgreement extends BaseWebViewActivity {

	@Override
	protected String getUrl() {
		return AppConfig.getMapUrl() + "/service/agreement.html";
	}
}
