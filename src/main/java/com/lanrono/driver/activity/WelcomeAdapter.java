/*
 * Pager adapter that shows a fixed list of pre-built welcome pages.
 */
package com.lanrono.driver.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

class WelcomeAdapter extends PagerAdapter {
	final WelcomePage owner;
	final ArrayList<View> views;

	WelcomeAdapter(WelcomePage owner, ArrayList<View> views) {
		this.owner = owner;
		// The list is kept by reference, so getCount follows its current size.
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's View doubles as its pager key, so identity comparison is enough and
		// instantiateItem returns the list entry itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}
}
