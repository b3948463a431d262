/*
 * Builds an alert with three side-by-side NumberPickers, one for order type and two for hours, and
 * hands the three chosen values to a PositionListener when confirm is pressed; cancel only
 * dismisses.
 */
package com.lanrono.driver.customview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lanrono.driver.view.PositionListener;

/** Order type and the start and end hour of taking orders, reported to the listener on confirm. */
public class GrabDialog extends AlertDialog {

	/**
	 * Names for picker values 1 to 3 in order; setDisplayedValues needs exactly max-min+1 entries,
	 * which is why the range is tied to TYPES.length.
	 */
	private static final String[] TYPES = {"全部订单", "实时订单", "预约订单"};

	public GrabDialog(Context context, int orderType, int startHour, int endHour,
			final PositionListener listener) {
		super(context);
		setTitle("接单设置");
		LinearLayout row = new LinearLayout(context);
		// Type values start at 1, not 0: value 1 shows TYPES[0], so orderType passed in and
		// reported back is 1, 2 or 3.
		final NumberPicker type = column(row, "订单类型", 1, TYPES.length, orderType);
		type.setDisplayedValues(TYPES);
		// Both hours range 0 to 23 and are reported independently of each other.
		final NumberPicker start = column(row, "开始时间", 0, 23, startHour);
		final NumberPicker end = column(row, "结束时间", 0, 23, endHour);
		setView(row);
		setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onPositionChanged(type.getValue(), start.getValue(), end.getValue());
			}
		});
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}

	private static NumberPicker column(LinearLayout row, String label, int min, int max, int value) {
		LinearLayout column = new LinearLayout(row.getContext());
		column.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(row.getContext());
		title.setText(label);
		title.setGravity(Gravity.CENTER);
		NumberPicker picker = new NumberPicker(row.getContext());
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		column.addView(title);
		column.addView(picker);
		// Zero width with weight 1 gives each column an equal share of the row.
		row.addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return picker;
	}
}
