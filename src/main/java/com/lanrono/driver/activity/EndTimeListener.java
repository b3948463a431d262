/*
 * Time picker callback that stores the chosen hour and minute in OfenRoute's endHour and
 * endMinute, then refreshes time view 4.
 */
package com.lanrono.driver.activity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class EndTimeListener implements TimePickerDialog.OnTimeSetListener {
	final OfenRoute owner;

	EndTimeListener(OfenRoute owner) {
		this.owner = owner;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		owner.endHour = hourOfDay;
		owner.endMinute = minute;
		owner.updateTimeView(4);
	}
}
