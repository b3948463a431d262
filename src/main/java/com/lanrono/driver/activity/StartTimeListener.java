/*
 * Stores the picked start time on OfenRoute and redraws it with code 3, the same code RouteHandler
 * passes on for the start time.
 */
package com.lanrono.driver.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class StartTimeListener implements TimePickerDialog.OnTimeSetListener {
	final OfenRoute owner;

	StartTimeListener(OfenRoute owner) {
		this.owner = owner;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		owner.startHour = hourOfDay;
		owner.startMinute = minute;
		owner.updateTimeView(3);
	}
}
