/*
 * Closes SetPrice's price dialog on click. It checks both that a dialog exists and that it is
 * showing, so repeated clicks do nothing.
 */
package com.lanrono.driver.activity;

import android.view.View;

class PriceDialogCancelListener implements View.OnClickListener {
    final SetPrice priceActivity;

    PriceDialogCancelListener(SetPrice priceActivity) {
        this.priceActivity = priceActivity;
    }

    @Override
    public void onClick(View v) {
        if (priceActivity.priceDialog != null && priceActivity.priceDialog.isShowing()) {
            priceActivity.priceDialog.cancel();
        }
    }
}
