/*
 * Closes the price dialog on any touch of the view and returns false, so the touch is not consumed
 * and the view still handles it. A failure in cancel is printed and ignored.
 */
package com.lanrono.driver.activity;

import android.view.MotionEvent;
import android.view.View;

class PriceTouchListener implements View.OnTouchListener {
    final SetPrice priceActivity;

    PriceTouchListener(SetPrice priceActivity) {
        this.priceActivity = priceActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        try {
            priceActivity.priceDialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
