/*
 * First-run introduction screen: a ViewPager of four inflated pages with four dot images that mark
 * the current page. The "isFirstRun" preference is set to false as soon as the screen is created,
 * whether or not the user reaches the end. The last page has an enter button wired to an
 * EnterClickListener. The kaishi method opens Login and closes this screen.
 */
package com.lanrono.driver.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.driver.util.PreferenceUtil;
import com.example.aapinche_driver.R;

import java.util.ArrayList;

public class WelcomePage extends Activity {

	/**
	 * Static, so its value is shared across every WelcomePage instance and survives recreation of
	 * the activity.
	 */
	private static int currentPageIndex = 0;
	private ViewPager pager;
	private ImageView pageDot0, pageDot1, pageDot2, pageDot3;

	Context context;
	int tempCount = 0;

	int lastIndex = 0;

	/**
	 * Must run before highlightPage, which uses all four dot fields.
	 */
	private void initPageDots() {
		pageDot0 = (ImageView) findViewById(R.id.page0_select);
		pageDot1 = (ImageView) findViewById(R.id.page1_select);
		pageDot2 = (ImageView) findViewById(R.id.page2_select);
		pageDot3 = (ImageView) findViewById(R.id.page3_select);
	}

	/**
	 * All four dots are reset to the plain background, and then only the dot at the index gets the
	 * selected background. For example, index 2 highlights the third dot; an index outside 0 to 3
	 * leaves no dot highlighted.
	 */
	public void highlightPage(int index) {

		pageDot0.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.board_layout));
		pageDot1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.board_layout));
		pageDot2.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.board_layout));
		pageDot3.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.board_layout));

		switch (index) {
		case 0:
			pageDot0.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.viewpage_select_layout));
			break;
		case 1:
			pageDot1.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.viewpage_select_layout));
			break;
		case 2:
			pageDot2.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.viewpage_select_layout));
			break;
		case 3:
			pageDot3.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.viewpage_select_layout));
			break;

		}
	}

	public void kaishi(View view) {
		Intent intent = new Intent();
		intent.setClass(this, Login.class);
		startActivity(intent);
		// Finishing here means the back key from Login does not return to the introduction.
		finish();

	}

	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// On API levels above 14, the low-profile flag dims the system bars. Any failure while
			// setting it is printed, and the screen still builds.
			if (Build.VERSION.SDK_INT > 14) {
				WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
				layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;

				this.getWindow().setAttributes(layoutParams);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The layout is set before initPageDots and the pager lookup, because both search this
		// layout with findViewById.
		setContentView(R.layout.viewpager);
		context = this;
		initPageDots();
		// 绑定控件，设置监听器
		pager = (ViewPager) findViewById(R.id.course_viewpager);
		pager.setOnPageChangeListener(new PageChangeListener(this));
		// The flag is written on entry, so leaving partway still counts as having seen the
		// introduction.
		PreferenceUtil.putBoolean(WelcomePage.this, "isFirstRun", false);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view1 = inflater.inflate(R.layout.firsrt_page_1, null);

		View view2 = inflater.inflate(R.layout.firsrt_page_2, null);

		View view3 = inflater.inflate(R.layout.firsrt_page_3, null);
		View view4 = inflater.inflate(R.layout.firsrt_page_4, null);
		RelativeLayout layout = (RelativeLayout) view4.findViewById(R.id.wellcom);

		TextView enterButton = (TextView) view4.findViewById(R.id.im_kaishi);
		// Only the fourth page's button is made visible and given a click listener.
		enterButton.setVisibility(View.VISIBLE);
		enterButton.setOnClickListener(new EnterClickListener(this));
		// The list order fixes the page order in the pager: pages 1 to 4, with the enter button on
		// the last page.
		ArrayList<View> viewlist = new ArrayList<View>();
		viewlist.add(view1);
		viewlist.add(view2);
		viewlist.add(view3);
		viewlist.add(view4);

		WelcomeAdapter myAdapter = new WelcomeAdapter(this, viewlist);
		// 绑定Adapter
		pager.setAdapter(myAdapter);
	}

}
