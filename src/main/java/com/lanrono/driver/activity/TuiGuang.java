/*
 * Web screen that loads one of two paths appended to AppConfig.getMapUrl(), with JavaScript
 * enabled. An intent "type" extra of 1 loads the award page; any other value loads the download
 * page.
 */
package com.lanrono.driver.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lanrono.driver.app.AppConfig;
import com.example.aapinche_driver.R;

public class TuiGuang extends BaseActivity{
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Public, non-final statics; any code that changes them alters the URL loaded on the next
     * onCreate.
     */
    public static String awardPath = "/service/award.html";
    public static String downloadPath = "/download.aspx?isApp=true";


    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuiguang);

        // A missing extra defaults to 1, so the award page is shown.
        int type = getIntent().getIntExtra("type", 1);
        String url = "";
        webView = (WebView) findViewById(R.id.webview);


        setPageName("TuiGuang");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        if (1 == type) {
            url = AppConfig.getMapUrl() + awardPath;
            webView.loadUrl(url);

        } else {

            url = AppConfig.getMapUrl() + downloadPath;
            webView.loadUrl(url);
        }

    }
}
