/*
 * Opens SetPrice with the push shown in the dialog, passed as a Serializable under "mode", then
 * closes the dialog and sets queue state ISSETPICE.
 */
package com.lanrono.driver.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanrono.driver.activity.SetPrice;
import com.lanrono.driver.bean.PushMode;
import com.lanrono.driver.push.PushQueue;
import com.lanrono.driver.state.OrderState;

class SetPriceClickListener implements View.OnClickListener {

	final OrderDialog dialog;
	private final PushMode pushMode;

	SetPriceClickListener(OrderDialog dialog, PushMode push) {
		this.dialog = dialog;
		pushMode = push;
	}

	@Override
	public void onClick(View v) {

		Intent intent = new Intent();

		intent.setClass(dialog.context, SetPrice.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("mode", pushMode);
		intent.putExtras(bundle);
		dialog.context.startActivity(intent);
		dialog.settingPrice = true;
		// The queue head is not removed here, unlike the cancel and timeout paths.
		dialog.cancel();// 取消对话框显示

		PushQueue.getInstance().setState(OrderState.ISSETPICE);

	}

}
