/*
 * Forwards each click to SetNewPassword.submit and holds no other state.
 */
package com.lanrono.driver.activity;

import android.view.View;

class SetPasswordClickListener implements android.view.View.OnClickListener {
    final SetNewPassword passwordActivity;

    SetPasswordClickListener(SetNewPassword passwordActivity) {
        this.passwordActivity = passwordActivity;
    }

    @Override
    public void onClick(View arg0) {
        passwordActivity.submit();
    }
}
