/*
 * Inflates order_item rows, reusing convertView, from the raw items list, casting each entry to
 * Order; OrderListAdapter reuses this unchanged.
 */
package com.lanrono.driver.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.aapinche_driver.R;
import com.lanrono.driver.Entity.Order;

import java.util.List;

/** Rows of Entity.Order: time, fare, start and end. */
public class OrderAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Held by reference, not copied; changes to the list show after notifyDataSetChanged.
	 */
	private final List items;

	public OrderAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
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
			v = LayoutInflater.from(context).inflate(R.layout.order_item, parent, false);
		}
		// A non-Order entry throws ClassCastException here.
		Order order = (Order) items.get(position);
		((TextView) v.findViewById(R.id.order_item_time)).setText(order.getCreateTime());
		((TextView) v.findViewById(R.id.order_item_money)).setText(String.format("%.2f元", order.getMoney()));
		((TextView) v.findViewById(R.id.order_item_start)).setText("起点：" + order.getStartAddress());
		((TextView) v.findViewById(R.id.order_item_end)).setText("终点：" + order.getEndAddress());
		return v;
	}
}
