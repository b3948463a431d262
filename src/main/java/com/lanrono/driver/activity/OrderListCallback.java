/*
 * Applies the same reply handling as OrdersObserver to MyOrders, under another name.
 */
package com.lanrono.driver.activity;

class OrderListCallback extends OrdersObserver {
	OrderListCallback(MyOrders owner) {
		super(owner);
	}
}
