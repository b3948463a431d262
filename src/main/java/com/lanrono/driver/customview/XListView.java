/*
 * Header and footer are TextViews inside LinearLayout wrappers and are shown or hidden only by
 * height. Drags at the top grow the header, tracked in pulled; upward drags at the bottom add to
 * pushed. On release, a pull past threshold starts one refresh and a push past it starts one load;
 * refreshing and loading block repeats until stopRefresh or stopLoadMore.
 */
package com.lanrono.driver.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/** A ListView with pull-down refresh and pull-up (or footer tap) load-more, reported to its listener. */
public class XListView extends ListView {

	private XListViewListener listener;
	private final TextView header;
	private final TextView footer;
	/**
	 * 60dp in pixels, e.g. 120 at density 2; it is both the trigger distance and the enabled
	 * footer height.
	 */
	private final int threshold;
	/**
	 * -1 means no gesture is tracked; the next event seeds it.
	 */
	private float lastY = -1;
	private float pulled, pushed;
	private boolean refreshing, loading, pullLoadEnable;
	private String refreshTime = "";

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		header = row(context);
		footer = row(context);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The wrappers, not the TextViews, are added, and as unselectable so taps on them are not
		// item clicks.
		addHeaderView((View) header.getParent(), null, false);
		addFooterView((View) footer.getParent(), null, false);
		setHeight(header, 0);
		setPullLoadEnable(false);
	}

	private static TextView row(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		LinearLayout wrapper = new LinearLayout(context);
		wrapper.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		return view;
	}

	private static void setHeight(TextView view, int height) {
		view.getLayoutParams().height = height;
		view.requestLayout();
	}

	private void showHeader(String state, int height) {
		pulled = height;
		header.setText(refreshTime.length() == 0 ? state : state + "\n最近更新：" + refreshTime);
		setHeight(header, height);
	}

	/**
	 * Must be set before the first release or footer tap, since both call it directly.
	 */
	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setText(enable ? "查看更多" : "");
		setHeight(footer, enable ? threshold : 0);
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	public void stopRefresh() {
		refreshing = false;
		showHeader("下拉刷新", 0);
	}

	public void stopLoadMore() {
		loading = false;
		if (pullLoadEnable) {
			footer.setText("查看更多");
		}
	}

	private void startLoadMore() {
		if (pullLoadEnable && !loading) {
			loading = true;
			footer.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pushed = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (!refreshing && getFirstVisiblePosition() == 0 && (dy > 0 || pulled > 0)) {
				// The pull is damped: a 90px move adds 50px of header, and max stops an upward
				// drag from going below 0.
				int height = (int) Math.max(0, pulled + dy / 1.8f);
				showHeader(height > threshold ? "松开刷新数据" : "下拉刷新", height);
				// setSelection(0) and returning true keep the list from scrolling while the header
				// stretches.
				setSelection(0);
				return true;
			}
			if (getLastVisiblePosition() == getCount() - 1 && dy < 0) {
				pushed -= dy;
			}
			break;
		default:
			lastY = -1;
			// pulled holds the last header height, so releasing above threshold refreshes once and
			// parks the header at threshold height.
			if (!refreshing && pulled > threshold) {
				refreshing = true;
				showHeader("正在刷新...", threshold);
				listener.onRefresh();
			} else if (!refreshing) {
				showHeader("下拉刷新", 0);
			}
			if (pushed > threshold) {
				startLoadMore();
			}
			pushed = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
