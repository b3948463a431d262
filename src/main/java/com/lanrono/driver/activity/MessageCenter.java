/*
 * Supplies the page address to the shared web view screen, built on AppConfig's map server base.
 */
package com.lanrono.driver.activity;

import com.lanrono.driver.app.AppConfig;

/**
 * 消息中心: the server's /service/message.html page.
 */
public class MessageCenter extends BaseWebViewActivity {

	@Override
	protected String getUrl() {
		return AppConfig.getMapUrl() + "/service/message.html";
	}
}
