/*
 * Forwards every click on the view it is attached to straight to UserAuthentication.submitAuth and
 * keeps no state of its own.
 */
package com.lanrono.driver.activity;

import android.view.View;

class AuthClickListener implements android.view.View.OnClickListener {
    final UserAuthentication authActivity;

    AuthClickListener(UserAuthentication authActivity) {
        this.authActivity = authActivity;
    }

    @Override
    public void onClick(View v) {
        authActivity.submitAuth();
    }
}
