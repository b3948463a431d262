/*
 * Keeps CancelOrder.reason in step with the radio group: each of the six button ids copies the
 * text of its matching reason field into reason.
 */
package com.lanrono.driver.activity;

import android.widget.RadioGroup;

import com.example.aapinche_driver.R;

class CancelOrderCheckListener implements RadioGroup.OnCheckedChangeListener {
    final CancelOrder orderActivity;

    CancelOrderCheckListener(CancelOrder orderActivity) {
        this.orderActivity = orderActivity;
    }

    @Override
    public void onCheckedChanged(RadioGroup arg0, int arg1) {
        // arg1 is the id of the newly checked button. An id outside the six leaves reason as it
        // was, so the last chosen reason stays.
        switch (arg1) {
            case R.id.zer:
                // The text is read at check time, so a later change to the label does not update
                // reason until the button is checked again.
                orderActivity.reason = orderActivity.reasonZero.getText().toString();
                break;
            case R.id.one:
                orderActivity.reason = orderActivity.reasonOne.getText().toString();
                break;
            case R.id.two:
                orderActivity.reason = orderActivity.reasonTwo.getText().toString();
                break;
            case R.id.three:
                orderActivity.reason = orderActivity.reasonThree.getText().toString();
                break;
            case R.id.four:
                orderActivity.reason = orderActivity.reasonFour.getText().toString();
                break;
            case R.id.five:
                orderActivity.reason = orderActivity.reasonFive.getText().toString();
                break;
            default:
                break;
        }
    }
}
