/*
 * Handles the fare query for SetPrice: onstart shows a progress dialog, and the success and
 * failure callbacks close it. A successful reply's data is written into priceInput and into the
 * summary text together with distanceKm. On the first success only (calcCount 0), it also fixes
 * basePrice and fills the taxi-price and higher-price labels. calcCount then increases, so later
 * queries update only the input and the summary.
 */
package com.lanrono.driver.activity;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.net.NetManager.JSONObserver;
import com.lanrono.driver.push.JsonParser;

import java.text.DecimalFormat;

import org.json.JSONObject;

class PriceObserver implements JSONObserver {
    final SetPrice priceActivity;

    PriceObserver(SetPrice setPrice) {
        priceActivity = setPrice;
    }

    @Override
    public void failure(String message) {
        priceActivity.dismissProgress();
        AppContext.showToast(priceActivity.context, message);
    }

    @Override
    public void onstart() {
        priceActivity.showProgress(priceActivity.context, "正在计算费用");

    }

    @Override
    public void success(JSONObject object) {
        priceActivity.dismissProgress();
        try {
            // Closing the dialog is wrapped in a try block so that an exception from cancel is
            // printed and does not stop the reply from being shown.
            if (priceActivity.priceDialog != null
                    && priceActivity.priceDialog.isShowing()) {
                priceActivity.priceDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ReturnMode mode = JsonParser.parse(object.toString(),
                ReturnMode.class);
        if (mode.getSuccess() == true) {
            priceActivity.priceInput.setText(mode.getData().toString());
            priceActivity.priceInput.setSelection(priceActivity.priceInput.getText()
                    .toString().length());
            if (priceActivity.calcCount == 0) {
                // DecimalFormat with the pattern 0 rounds to a whole number using half-even
                // rounding, so 23.5 gives 24 and 22.5 gives 22.
                priceActivity.basePrice = Integer.parseInt(new DecimalFormat("0")
                        .format(Double.valueOf(mode.getData().toString())));
                // Worked case: data 23.6 with surchargeRatio 0.2 gives 28.32 and 23.6, shown as 28
                // and 23 because the int cast truncates. basePrice is 24 from the rounding above.
                float higherMoney = Float.parseFloat(mode.getData().toString())
                        * (priceActivity.surchargeRatio + 1);
                float lowerMoney = Float.parseFloat(mode.getData().toString()) * 1;
                priceActivity.taxiPriceText.setText((int) lowerMoney + "");
                priceActivity.highPriceText.setText((int) higherMoney + "");
            }

            priceActivity.defaultNumText.setText(mode.getData().toString()
                    + " 约" + priceActivity.distanceKm + "km");
            priceActivity.calcCount++;
        }
    }

    @Override
    public void success(String message) {
        priceActivity.dismissProgress();
    }
}
