/*
 * Shows a membership page in a WebView with JavaScript on, building the URL from
 * AppConfig.getMapUrl() and the "level" extra. The title is set from the "name" extra when there
 * is one.
 */
package com.lanrono.driver.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanrono.driver.app.AppConfig;
import com.example.aapinche_driver.R;

public class RegisterMembers extends BaseActivity {

    private WebView webView;
    private TextView nameView;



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
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_members);

        webView = (WebView) findViewById(R.id.web_info);
        nameView = (TextView) findViewById(R.id.huiyuanName);
        webView.getSettings().setJavaScriptEnabled(true);
        Intent intent = this.getIntent();
        int level = intent.getIntExtra("level", 0);
        String name = intent.getStringExtra("name");
        if (name != null) nameView.setText(name);
        // For example, level 3 loads /vip/vip3.html under the base URL, and a missing extra gives
        // vip0.html. Level 100 switches to /service/money.html instead.
        String url = AppConfig.getMapUrl() + "/vip/vip" + level + ".html";
        if (level == 100) {
            url = AppConfig.getMapUrl() + "/service/money.html";
        }
        webView.loadUrl(url);
        AppConfig.logInfo("Regis", url);
    }


}
