package com.lanrono.driver.view;

public interface PositionListener {
	void onPositionChanged(int grab, int earn, int bonus);
}
