/*
 * Runs for SetPrice and reacts by message code. Code 404 resets the push connection and reports a
 * timeout; 103 carries a ReturnMode from the quote submission; 104 only finishes the screen. For
 * 103, success shows a toast and finishes, while failure shows the server message and may open
 * GetCaseSuccess or MessageMoneyPay depending on the exact message text. In every 103 outcome
 * except the unfinished-order branch, a type extra of 100 on the launching intent also opens
 * HomePageOne with a slide animation.
 */
package com.lanrono.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanrono.driver.Entity.Order;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.push.ActivityList;
import com.lanrono.driver.push.JsonParser;
import com.example.aapinche_driver.R;

class PriceHandler extends Handler {
    final SetPrice priceActivity;

    PriceHandler(SetPrice priceActivity) {
        this.priceActivity = priceActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ReturnMode result = new ReturnMode();
        switch (msg.what) {
            /** 连接超时 */
            case 404:
                // On timeout the current pushSocket is stopped and replaced by a fresh ActivityList
                // before the toast appears.
                priceActivity.dismissProgress();
                if (AppContext.pushSocket != null) {
                    AppContext.pushSocket.stop();
                }
                AppContext.pushSocket = new ActivityList();
                AppContext.showToast(priceActivity.context, "网络连接超时请稍后重试!");
                break;
            case 103:
                // msg.obj must hold a ReturnMode; any other type makes this cast throw
                // ClassCastException.
                result = (ReturnMode) msg.obj;
                priceActivity.dismissProgress();
                if (result.getSuccess()) {
                    AppContext.showToast(priceActivity.context, "报价成功!");

                    priceActivity.finish();

                    // The type extra defaults to 0, so HomePageOne opens only when the launching
                    // intent set it to exactly 100.
                    int type = priceActivity.getIntent().getIntExtra("type", 0);
                    if (type == 100) {
                        Intent intent = new Intent(priceActivity.context,
                                HomePageOne.class);
                        priceActivity.startActivity(intent);
                        priceActivity.overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                    }

                } else {
                    AppContext.showToast(priceActivity.context, result.getMsg() + "");

                    // Matching is done on the exact trimmed message text, so any other wording
                    // falls through to the plain finish path.
                    if (result.getMsg().trim().equals("还有未完成的订单")) {
                        // The reply data is parsed as the unfinished Order and passed as the
                        // serializable extra mode, with value set to 1. The break skips the later
                        // finish and HomePageOne step.
                        Order order = JsonParser.parse(result.getData().toString(),
                                Order.class);

                        Intent intent = new Intent(priceActivity.context, GetCaseSuccess.class);
                        intent.putExtra("value", 1);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mode", order);
                        intent.putExtras(bundle);
                        priceActivity.startActivity(intent);
                        priceActivity.finish();
                        break;
                    } else if (result.getMsg().trim().equals("司机信息费用不足")) {
                        Intent intent = new Intent();
                        intent.setClass(priceActivity.getApplicationContext(),
                                MessageMoneyPay.class);
                        priceActivity.startActivity(intent);
                    }
                    priceActivity.finish();

                    // This is the same type check as on the success path, so the return to
                    // HomePageOne also happens after these failures.
                    int type = priceActivity.getIntent().getIntExtra("type", 0);
                    if (type == 100) {
                        Intent intent = new Intent(priceActivity.context,
                                HomePageOne.class);
                        priceActivity.startActivity(intent);
                        priceActivity.overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                    }
                }

                break;
            case 104:
                // Code 104 finishes the screen with no toast and no navigation.
                priceActivity.finish();
                break;
            default:
                break;
        }
    }
}
