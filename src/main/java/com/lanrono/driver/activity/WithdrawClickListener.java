/*
 * Checks the amount typed into GetMoney and, if it passes, asks the activity to withdraw it.
 * Otherwise it shows a toast explaining why not.
 */
package com.lanrono.driver.activity;

import android.view.View;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.util.ToastUtil;

class WithdrawClickListener implements View.OnClickListener{

	final GetMoney activity;
	WithdrawClickListener(GetMoney activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String val = activity.moneyInput.getText().toString();
		if(val.equals("") || val == null){
			AppContext.showToast(activity.getApplicationContext(), "请输入提款金额!");
			return;
		}
		// Seven or more characters are rejected, so at most six digits reach Integer.valueOf, up
		// to 999999.
		if(val.length()>=7){
			ToastUtil.show(activity.getApplicationContext(), "请输入正确提现金额！");
            return;
            //超出长度
		}
		int value = Integer.valueOf(val);
		// For example, "99" is rejected here, while "150" goes on to withdraw.
		if(value<100){
			AppContext.showToast(activity.context, "金额必须大于100");
			return;
		}
		if (val != null && !val.equals("")) {
			if (value < 1) {
				ToastUtil.show(activity.getApplicationContext(), "输入金额太小");
				return;
			} else {
				// The original text, not the parsed number, is passed to withdraw.
				activity.withdraw(val);
				
			}
		} else
			ToastUtil.show(activity.getApplicationContext(), "请输入提现金额！");
	
	}

}
