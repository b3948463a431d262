/*
 * Copies the order type and hour range chosen in a scrolling picker into HomePageOne's orderType,
 * startHour and endHour fields.
 */
package com.lanrono.driver.activity;

import com.lanrono.driver.view.PositionListener;

class ScrollPositionListener implements PositionListener{

	final HomePageOne activity;
	ScrollPositionListener(HomePageOne activity){
		this.activity = activity;
	}
	@Override
	public void onPositionChanged(int orderType, int startHour,
			int endHour) {
		activity.orderType = orderType;
		activity.startHour = startHour;
		activity.endHour = endHour;
	}

}
