/*
 * Inherits all row building from OrderAdapter unchanged, adding only its own constructor.
 */
package com.lanrono.driver.dialog;

import android.content.Context;

import java.util.List;

/** The home page's order list, drawn like the order history. */
public class OrderListAdapter extends OrderAdapter {

	public OrderListAdapter(Context context, List items) {
		super(context, items);
	}
}
