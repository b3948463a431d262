/*
 * Serves a fixed list of page views to the order dialog's ViewPager; each page view is its own key
 * object, which is why isViewFromObject compares identity. No pager state is saved or restored.
 */
package com.lanrono.driver.dialog;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class OrderPagerAdapter extends PagerAdapter {
	final OrderDialog dialog;
	public List pages;
	
	public OrderPagerAdapter(OrderDialog dialog, List pages) {
		this.dialog = dialog;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		try {
			// A view can have only one parent, so a page still attached elsewhere is removed
			// first; otherwise addView would throw IllegalStateException.
			if(((View) pages.get(arg1)).getParent() == null) {
				((ViewPager) arg0).addView((View) pages.get(arg1), 0);
			} else {
				((ViewGroup) ((View) pages.get(arg1)).getParent()).removeView((View) pages.get(arg1));
				((ViewPager) arg0).addView((View) pages.get(arg1), 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The page view itself is the key later passed to isViewFromObject and destroyItem.
		return pages.get(arg1);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) pages.get(arg1));
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}
}
