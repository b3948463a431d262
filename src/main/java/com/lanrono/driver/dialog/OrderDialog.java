/*
 * Shows one pushed order at a time as a card inside a two-page pager, with a countdown. showOrder
 * fills the card, starts the animations and voice announcement, and schedules a Timer whose
 * CountdownTask posts ticks and a final timeout through the handler. The dialog shares state with
 * PushQueue: the cancel, back-key, swipe and timeout exits each dismiss, drop the queue head and
 * set NONE, while the price button sets ISSETPICE instead. The views are bound in onCreate, so
 * showOrder needs the dialog to have been created first.
 */
package com.lanrono.driver.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.app.AppUtils;
import com.lanrono.driver.bean.PushMode;
import com.lanrono.driver.callback.DialogCallback;
import com.lanrono.driver.push.PushQueue;
import com.lanrono.driver.push.VoiceBroadcaster;
import com.lanrono.driver.state.OrderState;
import com.lanrono.driver.util.RoundAngleImageView;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.example.aapinche_driver.R;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class OrderDialog extends Dialog {

	/** single instance */
	private static OrderDialog instance;

	/**
	 * Created on the thread that constructs the dialog; the countdown posts its ticks and timeout
	 * here so views are touched on that thread rather than on the Timer thread.
	 */
	Handler handler = new Handler();
	/**
	 * Set true by SetPriceClickListener when the price page is opened.
	 */
	boolean settingPrice = false;

	/** context */
	Context context;

	/** countdown timer */
	public Timer timer;
	public TimerTask countdownTask;
	/**
	 * Seconds left; resetCountdown sets it to 60 before each countdown, CountdownTick shows and
	 * then decrements it, and the timeout fires once it is below 0.
	 */
	public int countdown = 20;

	/** view pager */
	private ViewPager viewPager;
	/** pager contents */
	private View pagerView, listenView, noneView;

	private RoundAngleImageView headImage; // 头像
	private TextView nameView; // 用户名称
	private TextView timeView; // 时间
	private TextView distanceView; // 距离
	private TextView startAddressView, endAddressView; // 起始地点
	private RelativeLayout infoLayout;

	private TextView typeView, bonusView; // 拼车类型，奖励
	/** 倒计时、取消按钮、底部提示 */
	TextView timerView, cancelView, bottomView;
	private RelativeLayout voiceInfoLayout;
	/** UI元素 */
	private LinearLayout endPointLayout, setMoneyLayout;
	private VoiceBroadcaster voiceBroadcaster;
	private PushMode pushMode;

	public OrderDialog(Context context, DialogCallback callback) {
		super(context, R.style.orderdialog);
		this.context = context;
	}

	/**
	 * Always builds a fresh dialog and replaces the shared instance, unlike create, which returns
	 * an existing instance and ignores the new context and callback.
	 */
	public static OrderDialog getInstance(Context context) {
		instance = new OrderDialog(context, null);
		return instance;
	}

	public static OrderDialog create(Context context, DialogCallback callback) {
		if (instance == null) {
			instance = new OrderDialog(context, callback);
		}
		return instance;
	}

	/**
	 * A new task is needed each time: Timer.schedule throws IllegalStateException for a task that
	 * was already scheduled or cancelled.
	 */
	private synchronized void resetCountdown() {
		int maxcd = 60;
		// With 60, the runs at 0 s through 60 s show 60 down to 0; the run at about 61 s sees -1
		// and posts the timeout.
		countdown = maxcd;

		countdownTask = new CountdownTask(this);
	}

	private AnimationSet createEnterAnimation() {

		// GONE takes the cancel view out of the layout, while INVISIBLE keeps the hint's space;
		// EnterAnimationListener shows both when the animation ends.
		cancelView.setVisibility(View.GONE);
		bottomView.setVisibility(View.INVISIBLE);

		// true makes the child animations share the set's interpolator.
		AnimationSet a = new AnimationSet(true);

		ScaleAnimation sa = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		sa.setDuration(400);
		sa.setRepeatCount(0);
		sa.setRepeatMode(Animation.REVERSE);

		AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
		aa.setRepeatCount(0);
		aa.setRepeatMode(Animation.REVERSE);

		// A duration set on the AnimationSet applies to its children, so the alpha fade, which has
		// no duration of its own, also runs for 400 ms.
		a.setDuration(400);
		a.addAnimation(sa);
		a.addAnimation(aa);

		a.setAnimationListener(new EnterAnimationListener(this));

		return a;
	}

	private AnimationSet createScaleAnimation() {

		AnimationSet a = new AnimationSet(true);

		// Grows from zero size about the view's centre (pivot 0.5 of its own width and height)
		// while fading in from half opacity.
		ScaleAnimation sa = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		sa.setDuration(400);
		sa.setRepeatCount(0);

		AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
		aa.setRepeatCount(0);

		a.setDuration(400);
		a.addAnimation(sa);
		a.addAnimation(aa);

		return a;
	}

	/**
	 * 根据经度，维度计算距离
	 * 
	 * @param startlat
	 * @param startlon
	 * @return
	 */
	public float distanceTo(String startlat, String startlon) {
		// Measured from the driver position held in AppContext to the given point.
		LatLng start = new LatLng(Double.valueOf(AppContext.latitude),
				Double.valueOf(AppContext.longitude));
		// Double.valueOf throws if either coordinate string is null or not a number.
		LatLng end = new LatLng(Double.valueOf(startlat),
				Double.valueOf(startlon));
		// calculateLineDistance returns metres; the division below converts to kilometres.
		float distance = AMapUtils.calculateLineDistance(start, end);
		// Rounds to two decimals with a '.' separator whatever the device locale, so Float.valueOf
		// can parse it: 1234.5 m gives 1.2345, formatted "1.23"; 567 m gives ".57", which parses
		// to 0.57.
		return Float.valueOf(new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US)).format(distance / 1000.0F));
	}

	/**
	 * 显示新的订单
	 * 
	 * @param context
	 * @param push
	 */
	public void showOrder(Context context, PushMode push) {

		// Marked loading first so the queue sees an order on screen.
		PushQueue.getInstance().setState(OrderState.ISLOADING);

		if (push == null) {
			// A null push still removes the queue head, so the queue can move on.
			dismiss();PushQueue.getInstance().removeFirst();
			PushQueue.getInstance().setState(OrderState.NONE);
			return;
		}
		 
		//取消计时
		try {
			// Stops a countdown left from a previous order, so only one timer drives this reused
			// dialog.
			if (timer != null) {
				timer.cancel();
			}
	
			if (countdownTask != null) {
				countdownTask.cancel();
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

		// Returns to the order card, since a swipe to page 0 may have left the pager on the blank
		// page.
		viewPager.setCurrentItem(1);

		/** 设置用户名称、头像 **/
		try {
			if (push.getName() != null) {
				nameView.setText("" + push.getName());
			} else {
				nameView.setText("");
			}
			if (push.getHead() != null) {
				loadHead(headImage, push.getHead());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// An empty or missing start time means leave now; otherwise the start time is shown.
			if (push.getStartTime() == null || push.getStartTime().equals("")) {
				/** 马上出发（实时） */
				timeView.setText("马上出发");
			} else {
				timeView.setText(push.getStartTime().replaceAll(",", ""));
			}
		} catch (Exception e) {
		}
		/** 距离 **/
		distanceView.setText(distanceTo(push.getStartLat(), push.getStartLng())
				+ "");

		// Kept on the dialog; the price button below is given the push directly.
		pushMode = push;
		
		startAddressView.setText(pushMode.getStartAddress());
		endAddressView.setText(pushMode.getEndAddress());

		/** 拼车类型 **/
		int type = Integer.valueOf(pushMode.getType());
		// A null or empty value hides the bonus row while keeping its space; the bonus text is
		// only set when the value is non-null.
		if (pushMode.getDuang() == null || pushMode.getDuang().equals("")) {
			listenView.findViewById(R.id.order_dialog_ly).setVisibility(
					View.INVISIBLE);
		} else {
			listenView.findViewById(R.id.order_dialog_ly).setVisibility(
					View.VISIBLE);
		}
		if (pushMode.getDuang() != null) {
			bonusView.setText(pushMode.getDuang());
		}

		/** 是否是实时还是预约 **/
		if (type == 1) {
			// Type 1 selects the shishi drawable, any other value yuyue.
			typeView.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.shishi));
		} else {
			typeView.setBackgroundDrawable(context.getResources().getDrawable(
					R.drawable.yuyue));
		}

		// getVoiceFile must not be null here; a non-empty file replaces the end-point row with the
		// voice-info row.
		if (!pushMode.getVoiceFile().equals("")) {
			endPointLayout.setVisibility(View.GONE);
			voiceInfoLayout.setVisibility(View.VISIBLE);
		} else {
			endPointLayout.setVisibility(View.VISIBLE);
			voiceInfoLayout.setVisibility(View.GONE);
		}

		// Both animations start together, and the info card's enter animation hides the cancel and
		// hint views until it ends.
		setMoneyLayout.startAnimation(createScaleAnimation());
		infoLayout.startAnimation(createEnterAnimation());

		// A fresh listener binds the button to this push, replacing the one from the previous
		// order.
		setMoneyLayout.setOnClickListener(new SetPriceClickListener(this, push));

		// 通知音
		if(AppContext.isSoundEnabled() == 1) {
			// A failing announcement is only logged, and the order still shows.
			try {
				VoiceBroadcaster.getInstance(this.context).announcePush(push);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// A cancelled Timer cannot schedule again, so each order gets a new one; the first run is
		// immediate, then one every 1000 ms.
		timer = new Timer();
		resetCountdown();
		timer.schedule(countdownTask, 0, 1000);
	}

	/** 加载头像 */
	public void loadHead(ImageView head, String imageUrl) {
		synchronized (this) {
	
			// Only an empty string gives the default head at once; any other value goes to
			// Picasso, which shows the same default while loading or on error.
			if (imageUrl != null && imageUrl.equals("")) {
				head.setImageResource(R.drawable.homepage_head);
			} else {
				// Decoded to a square of AppUtils.dpToPxRounded(100) pixels, centre-cropped, in
				// RGB_565, which drops alpha and uses 2 bytes per pixel.
				Picasso.with(context)
						.load(imageUrl)
						.placeholder(R.drawable.homepage_head)
						.error(R.drawable.homepage_head)
						.resize(AppUtils.dpToPxRounded(100.0F, context),
								AppUtils.dpToPxRounded(100.0F, context))
						.centerCrop().config(Bitmap.Config.RGB_565).into(head);
			}
		}
	}

	@Override
	public void dismiss() {
		// Voice playback stops with every dismissal. voiceBroadcaster is set in onCreate, and the
		// catch covers any failure in stopPlayback.
		super.dismiss();
		try {
			voiceBroadcaster.stopPlayback();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs when the dialog is first shown or created; showOrder relies on the views bound
		// here.
		super.onCreate(savedInstanceState);

		/** 订单内容 **/
		pagerView = View.inflate(context, R.layout.myorder_viewpage, null);
		listenView = View.inflate(context, R.layout.listen_order_dialog, null);

		setContentView(pagerView);

		/** 无内容 **/
		noneView = View.inflate(context, R.layout.view_none, null);
		// Both page backgrounds are made fully transparent; the layouts must define a background
		// or getBackground() returns null.
		noneView.getBackground().setAlpha(0);

		listenView.getBackground().setAlpha(0);

		viewPager = (ViewPager) pagerView.findViewById(R.id.course_viewpager);
		viewPager.setOnPageChangeListener(new OrderPageChangeListener(this));// 绑定监听器

		bonusView = (TextView) listenView.findViewById(R.id.order_jiangli);
		typeView = (TextView) listenView.findViewById(R.id.order_list_type_tv);
		headImage = (RoundAngleImageView) listenView
				.findViewById(R.id.order_user_head);
		nameView = (TextView) listenView.findViewById(R.id.order_user_name);

		startAddressView = (TextView) listenView
				.findViewById(R.id.order_list_startPlace);
		endPointLayout = (LinearLayout) listenView
				.findViewById(R.id.end_point);
		endAddressView = (TextView) listenView
				.findViewById(R.id.order_list_endPlace);
		voiceInfoLayout = (RelativeLayout) listenView
				.findViewById(R.id.voiceInfo);
		cancelView = (TextView) listenView.findViewById(R.id.order_cancel_tv);
		timeView = (TextView) listenView.findViewById(R.id.order_list_time_tv);
		distanceView = (TextView) listenView
				.findViewById(R.id.order_list_distance_tv);
		setMoneyLayout = (LinearLayout) listenView
				.findViewById(R.id.order_list_setmoney);
		timerView = (TextView) listenView.findViewById(R.id.order_timer);
		bottomView = (TextView) listenView.findViewById(R.id.order_bottom_san);
		infoLayout = (RelativeLayout) listenView
				.findViewById(R.id.order_dialog_info);

		cancelView.setOnClickListener(new OrderCancelListener(this));

		/** 设置页面内容 **/
		List<View> list = new ArrayList<View>();
		// Order matters: index 0 is the blank page whose selection closes the order, index 1 is
		// the order card.
		list.add(noneView);
		list.add(listenView);

		OrderPagerAdapter adapter = new OrderPagerAdapter(this, list);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(1);
		
		voiceBroadcaster = VoiceBroadcaster.getInstance(context);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// HOME is reported as not handled.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			// Back behaves like the cancel button: the order is dropped from the queue and the key
			// is consumed.
			case KeyEvent.KEYCODE_BACK:
				dismiss();
				PushQueue.getInstance().removeFirst(); 
				PushQueue.getInstance().setState(OrderState.NONE);
				return true;
			default:
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
