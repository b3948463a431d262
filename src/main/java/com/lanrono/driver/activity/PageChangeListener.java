/*
 * Tells WelcomePage which pager page has become selected so it can highlight it; scroll progress
 * and scroll state changes are ignored.
 */
package com.lanrono.driver.activity;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final WelcomePage owner;

	PageChangeListener(WelcomePage owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
		owner.highlightPage(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
