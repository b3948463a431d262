/*
 * Lists the driver's orders under two tabs, realtime and reservation, fetched page by page from
 * the "orders_v3" endpoint. Each tab switch restyles both tabs, resets page to 1 and requests that
 * tab. OrdersObserver, built in onCreate, receives the replies. onCreate opens the reservation tab
 * when the "value" extra is 2. onResume repeats the request for the current page and tab, so a
 * fresh start sends it from both methods.
 */
package com.lanrono.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lanrono.driver.customview.XListView;
import com.lanrono.driver.customview.XListViewListener;
import com.lanrono.driver.dialog.OrderAdapter;
import com.lanrono.driver.net.NetManager;
import com.lanrono.driver.push.ParamBuilder;
import com.lanrono.driver.util.ApiClient;
import com.lanrono.driver.util.PreferenceUtil;
import com.example.aapinche_driver.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyOrders extends BaseActivity implements XListViewListener {
	XListView orderList;
	List orders;
	Context context;
	OrderAdapter orderAdapter;
	TextView emptyView;
	private TextView realtimeTab, reserveTab;
	private int offset = 0;
	private int pageSize = 8;
	private DateFormat monthDayFormat = new SimpleDateFormat("MM月dd日");
	private DateFormat fullDateFormat = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss");
	// 这里设置预约和当前的标志位
	private int orderType = 1;
	int tabType = 1;// 1:实 2：预约
	int page = 1;
	private Handler handler;
	private List items;
	private NetManager.JSONObserver ordersObserver;

	private void requestOrders(int page) {
		OrderListCallback callback = new OrderListCallback(this);
		ApiClient apiClient = new ApiClient();
		String params = ParamBuilder.buildOrderParams(PreferenceUtil.getString(
				getApplicationContext(), "mUserKey", null),
				PreferenceUtil.getInt(getApplicationContext(), "mUserId", 0), page);
		apiClient.request(context, "order", params, callback);
	}

	/**
	 * Sends the stored user key and id (null and 0 when unset) with the page and tab. The reply
	 * goes to ordersObserver, so that must be set first, as onCreate does before any call.
	 */
	void requestOrdersV3(int page, int tabType) {
		ApiClient apiClient = new ApiClient();
		String params = ParamBuilder.buildOrdersV3Params(PreferenceUtil.getString(getApplicationContext(), "mUserKey", null),
				PreferenceUtil.getInt(getApplicationContext(), "mUserId", 0), page, tabType);
		apiClient.request(context, "orders_v3", params, ordersObserver);
	}


	/**
	 * The chosen tab is disabled so it cannot be clicked again and gets red text on white; the
	 * other tab is enabled with white text and no background. selectReserve mirrors this for tab
	 * 2.
	 */
	final void selectRealtime() {
		reserveTab.setEnabled(true);
		realtimeTab.setEnabled(false);
		realtimeTab.setTextColor(getResources().getColor(R.color.back_red));
		realtimeTab.setBackgroundResource(R.color.white);
		reserveTab.setTextColor(getResources().getColor(R.color.white));
		reserveTab.setBackgroundDrawable(null);
		tabType = 1;
		page = 1;
		requestOrdersV3(page,tabType);
	}

	final void selectReserve() {
		reserveTab.setEnabled(false);
		realtimeTab.setEnabled(true);
		realtimeTab.setTextColor(getResources().getColor(R.color.white));
		realtimeTab.setBackgroundDrawable(null);
		reserveTab.setTextColor(getResources().getColor(R.color.back_red));
		reserveTab.setBackgroundResource(R.color.white);
		tabType = 2;
		page=1;
		requestOrdersV3(page, tabType);
	}
	/**
	 * Ends both the refresh and load-more indicators and stamps the list with the current local
	 * time.
	 */
	final void onLoadComplete() {
		orderList.stopRefresh();
		orderList.stopLoadMore();
		orderList.setRefreshTime(new Date().toLocaleString());
	}
	@Override
	public void initViews() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void back(View v) {
		finish();
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onLoadMore() {
		// Load-more and refresh only post a task to run 2000 ms later with this activity.
		handler.postDelayed(new OrdersStopLoadTask(this), 2000);
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new OrdersStopRefreshTask(this), 2000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.myorder);
		super.onCreate(savedInstanceState);
		ordersObserver=new OrdersObserver(this);
		setPageName("MyOrder");
		context = this;
		Intent intent = getIntent();
		orderType = intent.getIntExtra("value", 0);
		orderList = (XListView) findViewById(R.id.orderList);
		realtimeTab = (TextView) findViewById(R.id.realtime_tv);
		reserveTab = (TextView) findViewById(R.id.yuyue_tv);
		emptyView = (TextView) findViewById(R.id.nodata);// 暂无数据这里要设置true/false
		// With "value" 2 this already sends a reservation request, and the call at the end of
		// onCreate sends it again with the same page and tab.
		if (orderType == 2) {
			selectReserve();
		}
		realtimeTab.setOnClickListener(new RealtimeClickListener(this));

		reserveTab.setOnClickListener(new ReservationClickListener(this));

		orderList.setPullLoadEnable(true);
		orderList.setXListViewListener(this);
		items = new ArrayList();
		handler = new Handler();
		requestOrdersV3(page, tabType);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Builds the same request as requestOrdersV3 from the current page and tab, so each return
		// to the screen reloads the open tab.
		ApiClient apiClient = new ApiClient();
		String params = ParamBuilder.buildOrdersV3Params(PreferenceUtil.getString(getApplicationContext(), "mUserKey", null),
				PreferenceUtil.getInt(getApplicationContext(), "mUserId", 0), page, tabType);
		apiClient.request(context, "orders_v3", params, ordersObserver);
	}
}
