/*
 * Inflates record_item rows, reusing convertView, from a raw list of Record entries; addItems
 * appends more entries to that same list.
 */
package com.lanrono.driver.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.aapinche_driver.R;
import com.lanrono.driver.Entity.Record;

import java.util.List;

/** Account records: remark, time and amount. */
public class RecordAdapter extends BaseAdapter {
	private final Context context;
	private final List items;

	public RecordAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	public void addItems(List more) {
		// Appends into the caller's own list; the view updates only after notifyDataSetChanged.
		items.addAll(more);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.record_item, parent, false);
		}
		// Entries must be Record; anything else throws ClassCastException.
		Record record = (Record) items.get(position);
		((TextView) v.findViewById(R.id.record_item_remark)).setText(record.getRemark());
		((TextView) v.findViewById(R.id.record_item_time)).setText(record.getCreateTime());
		((TextView) v.findViewById(R.id.record_item_money)).setText(String.format("%.2f元", record.getMoney()));
		return v;
	}
}
