/*
 * Handles a MyOrders list reply. It parses Data into Order items, then either rebuilds the adapter
 * or appends to the list, switches between the empty view and the list, and always ends the
 * refresh indicator. It reads the owner's page, orders, adapter and views, so page must still hold
 * the requested page number when the reply arrives.
 */
package com.lanrono.driver.activity;

import android.view.View;

import com.lanrono.driver.Entity.Order;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.dialog.OrderAdapter;
import com.lanrono.driver.net.NetManager.JSONObserver;
import com.lanrono.driver.push.JsonParser;

import org.json.JSONObject;

import java.util.List;

/**
 * Page 1 replaces the list, later pages append; the empty view shows when page 1 is empty.
 */
class OrdersObserver implements JSONObserver {
	final MyOrders owner;

	OrdersObserver(MyOrders owner) {
		this.owner = owner;
	}

	@Override
	public void onstart() {
	}

	@Override
	public void success(JSONObject json) {
		ReturnMode mode = JsonParser.parse(json.toString(), ReturnMode.class);
		if (mode.getSuccess()) {
			List<Order> list = JsonParser.parseList(String.valueOf(mode.getData()), Order.class);
			// A missing adapter forces a rebuild even on later pages, so the first reply that
			// reaches here always creates one.
			if (owner.page == 1 || owner.orderAdapter == null) {
				owner.orders = list;
				owner.orderAdapter = new OrderAdapter(owner.context, owner.orders);
				owner.orderList.setAdapter(owner.orderAdapter);
			} else {
				owner.orders.addAll(list);
				owner.orderAdapter.notifyDataSetChanged();
			}
			// On later pages the check covers the whole list, so an empty page 3 after full pages
			// keeps the list visible.
			boolean empty = owner.orders.isEmpty();
			owner.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
			owner.orderList.setVisibility(empty ? View.GONE : View.VISIBLE);
		} else {
			owner.showMessage(mode.getMsg());
		}
		// Called on both branches, so a server-side error still stops the pull indicator.
		owner.onLoadComplete();
	}

	@Override
	public void success(String s) {
	}

	@Override
	public void failure(String errorMsg) {
		owner.showMessage(errorMsg);
		owner.onLoadComplete();
	}
}
