/*
 * Opens PhotoListActivity with the extra type set to 2 and request code 1001. The result comes
 * back to UserAuthentication's activity-result callback tagged with that code.
 */
package com.lanrono.driver.activity;

import android.content.Intent;
import android.view.View;

class PhotoPickClickListener implements android.view.View.OnClickListener {
    final UserAuthentication authActivity;

    PhotoPickClickListener(UserAuthentication authActivity) {
        this.authActivity = authActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(authActivity.context, PhotoListActivity.class);
        intent.putExtra("type", 2);
        authActivity.startActivityForResult(intent, 1001);
    }
}
