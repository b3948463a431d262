/*
 * Holds a raw list of AdMode items, cast on each read. into loads only the first ad's image with
 * Picasso; showAt opens a titleless dialog whose ViewPager builds one ImageView per ad, all
 * sharing one AdClickListener, and records the selected page in index.
 */
package com.lanrono.driver.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.lanrono.driver.bean.AdMode;
import com.squareup.picasso.Picasso;

import java.util.List;

/** The adverts: load(..).into(icon) shows the first ad's image; create(..).showAt(icon) pages through them. */
public class AdBannerLoader extends Dialog {

	Context context;
	int index;
	private final List ads;

	private AdBannerLoader(Context context, List ads) {
		super(context);
		this.context = context;
		this.ads = ads;
	}

	/**
	 * load and create build identical objects; either can be followed by into or showAt.
	 */
	public static AdBannerLoader load(Context context, List ads) {
		return new AdBannerLoader(context, ads);
	}

	public static AdBannerLoader create(Context context, List ads) {
		return new AdBannerLoader(context, ads);
	}

	public void into(ImageView view) {
		// An empty list throws IndexOutOfBoundsException at get(0).
		Picasso.with(context).load(((AdMode) ads.get(0)).getImageUrl()).into(view);
	}

	public void showAt(ImageView anchor) {
		// Called before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final AdClickListener clickListener = new AdClickListener(this, ads);
		ViewPager pager = new ViewPager(context);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return ads.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(context);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				image.setOnClickListener(clickListener);
				Picasso.with(context).load(((AdMode) ads.get(position)).getImageUrl()).into(image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes the view returned by instantiateItem, so images are rebuilt and reloaded
				// when paged back.
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Stays 0 until the first page change.
				index = position;
			}
		});
		// A square four fifths of the screen width, e.g. 864px on a 1080px-wide display.
		int size = anchor.getResources().getDisplayMetrics().widthPixels * 4 / 5;
		setContentView(pager, new ViewGroup.LayoutParams(size, size));
		show();
	}
}
