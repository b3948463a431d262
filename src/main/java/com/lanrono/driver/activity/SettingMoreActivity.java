/*
 * Settings menu screen; all setup happens in onCreate, and the three init hooks are left empty.
 * onCreate sets the layout, stores the context, then binds every row and the exit button with this
 * activity as click listener and shows the app version. onClick opens the matching screen for each
 * row. The version row starts a forced Umeng update check instead, and the exit button asks for
 * confirmation first.
 */
package com.lanrono.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.driver.dialog.AlertDialogBuilder;
import com.example.aapinche_driver.R;
import com.umeng.update.UmengUpdateAgent;

/**
 * 设置更多
 */
public class SettingMoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate before bindViews; onClick and showExitDialog depend on it.
     */
    Context context;

    private RelativeLayout aboutUsLayout, ideaLayout, userAgreementLayout,
            versionCheckLayout, userShareLayout, chengFaLayout;
    private Button exitButton;
    private TextView versionText;


    private void bindViews() {
        aboutUsLayout = (RelativeLayout) findViewById(R.id.about_us);
        ideaLayout = (RelativeLayout) findViewById(R.id.idea);
        userAgreementLayout = (RelativeLayout) findViewById(R.id.user_agreement);
        versionCheckLayout = (RelativeLayout) findViewById(R.id.version_check);
        chengFaLayout = (RelativeLayout) findViewById(R.id.chengfa);
        userShareLayout = (RelativeLayout) findViewById(R.id.user_share);
        exitButton = (Button) findViewById(R.id.exit);
        versionText = (TextView) findViewById(R.id.version_ps);
        try {
            // The version label is read from the installed package; if the lookup fails the
            // exception is printed and the label keeps its layout text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionText.setText("版本" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        exitButton.setOnClickListener(this);
        userShareLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        ideaLayout.setOnClickListener(this);
        userAgreementLayout.setOnClickListener(this);
        chengFaLayout.setOnClickListener(this);
        versionCheckLayout.setOnClickListener(this);

    }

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.version_check:
                showProgress(context, "正在检查更新");
                // The update listener is registered before forceUpdate starts the check; delta
                // updates are then turned off.
                UmengUpdateAgent.setUpdateListener(new SettingUpdateListener(this));
                UmengUpdateAgent.forceUpdate(context);
                UmengUpdateAgent.setDeltaUpdate(false);
                break;
            case R.id.exit:
                showExitDialog();
                break;
            case R.id.user_share:
                Intent shareIntent = new Intent();
                shareIntent.setClass(context, SharePinche.class);
                startActivity(shareIntent);
                break;
            case R.id.about_us: // 关于我们
                Intent intent = new Intent();
                intent.setClass(context, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.idea: // 反馈
                Intent ideaIntent = new Intent();
                ideaIntent.setClass(getApplicationContext(), Idea.class);
                startActivity(ideaIntent);
                break;
            case R.id.user_agreement: // 用户协议
                Intent agreementIntent = new Intent();
                agreementIntent.setClass(getApplicationContext(), UserAgreement.class);
                startActivity(agreementIntent);
                break;
            case R.id.chengfa: // 惩罚
                Intent penaltyIntent = new Intent();
                penaltyIntent.setClass(getApplicationContext(), ChengFa.class);
                startActivity(penaltyIntent);
                break;
            default:
                break;
        }
        // Runs after every click, including exit and version check, which start no activity
        // themselves.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Confirming runs LogoutDialogListener; cancelling runs DialogDismissListener. Both are built
     * with this activity.
     */
    private void showExitDialog() {
        AlertDialogBuilder dialog = new AlertDialogBuilder(context);
        dialog.setMessage("确定要退出？");
        dialog.setTitle("提醒！");
        dialog.setPositiveButton("确定", new LogoutDialogListener(this));

        dialog.setNegativeButton("取消", new DialogDismissListener(this));
        dialog.create().show();

    }

    /**
     * Sets the context before bindViews so that the click handlers bound there already have it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more);
        setPageName("More");
        context = this;
        bindViews();
    }

}
