/*
 * Listens to the order dialog's pager and acts only when page 0, the blank page OrderDialog places
 * before the order card, is selected: it then closes the order as the cancel button does,
 * dismissing, dropping the head push and setting state NONE.
 */
package com.lanrono.driver.dialog;

import android.support.v4.view.ViewPager;

import com.lanrono.driver.push.PushQueue;
import com.lanrono.driver.state.OrderState;

public class OrderPageChangeListener implements ViewPager.OnPageChangeListener {
	final OrderDialog dialog;

	public OrderPageChangeListener(OrderDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// swiping to the empty page closes the order
		if (position == 0) {
			dialog.dismiss();
			PushQueue.getInstance().removeFirst();
			try {
				PushQueue.getInstance().setState(OrderState.NONE);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}
