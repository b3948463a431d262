/*
 * Reports one change of order type together with the start and end hours.
 */
package com.lanrono.driver.view;

public interface PositionListener {
	void onPositionChanged(int orderType, int startHour, int endHour);
}
