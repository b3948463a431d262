/*
 * Base for simple page screens: initViews inflates the layout, turns on JavaScript and loads
 * getUrl(), and subclasses only override getUrl.
 */
package com.lanrono.driver.activity;

import android.webkit.WebView;

import com.example.aapinche_driver.R;

/**
 * Shows a web page: the "url" extra, or what a subclass's getUrl() names.
 */
public class BaseWebViewActivity extends BaseActivity {

	protected WebView webView;

	protected String getUrl() {
		return getIntent().getStringExtra("url");
	}

	@Override
	public void initViews() {
		setContentView(R.layout.base_webview);
		webView = (WebView) findViewById(R.id.base_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// getUrl is read once here; a later change to the url is not picked up.
		webView.loadUrl(getUrl());
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListeners() {
	}
}
