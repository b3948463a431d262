/*
 * Drives whole order flows against a StandInServer. The server plays the passenger (posting
 * demands, choosing a driver, closing, boarding, paying) while the test acts as the driver on
 * screen. online() brings up the logged-in home screen and a signed-in push connection. A posted
 * demand then reaches the PushQueue, shown() waits for its dialog, and setPrice() and order() take
 * it through quoting to the order screen. Static app state is reset before and after each test,
 * and every media player is recorded so tests can ask which sounds were started.
 */
package com.lanrono.driver;

import android.app.*;
import android.content.*;
import android.location.*;
import android.os.*;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.example.aapinche_driver.R;
import com.lanrono.driver.activity.*;
import com.lanrono.driver.app.*;
import com.lanrono.driver.bean.*;
import com.lanrono.driver.dialog.OrderDialog;
import com.lanrono.driver.push.*;
import com.lanrono.driver.server.MessageService;
import com.lanrono.driver.state.OrderState;
import com.lanrono.driver.util.PreferenceUtil;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A pushed demand, the quote and the order, driven by the stand-in server's passenger side. */
public class OrderFlowTest extends AppTestBase {
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The create listener adds every player the app creates; a CopyOnWriteArrayList lets the test
	 * iterate while other threads add.
	 */
	final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
	/**
	 * Set by online(); tests pause and destroy it to run flows without a home screen.
	 */
	ActivityController<HomePageOne> home;
	/**
	 * The controller opened last by open(). Tests destroy it before the next flow opens its own
	 * screen.
	 */
	ActivityController<?> last;
	SetPrice quoted; // the quote screen of the last order()
	int bonus; // the next demands' bonus (元) and recording
	byte[] voice;

	@Before
	public void device() {
		// Every media source reports a 100000 ms duration and no preparation delay, so any sound
		// or recording can be played.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100000, 0));
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
		// A fixed current position, simulated before the app starts.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9087);
		fix.setLongitude(116.3975);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	/** Statics outlive a test, also another class's (an open order leaves the queue in ISSUCESS): the dialog's timer, the queue, the sleeping alert/dispatch threads. */
	@Before
	@After
	public void quiet() {
		// Used here, as in shown(), to reach the dialog the app uses, so its timer can be
		// cancelled.
		OrderDialog d = OrderDialog.create(app, null);
		if (d.timer != null) d.timer.cancel();
		q().clear();
		q().reset();
		// Threads are found by the class names in their stacks and interrupted, ending sleeps that
		// would otherwise fire into the next test.
		for (Thread t : Thread.getAllStackTraces().keySet())
			for (StackTraceElement e : t.getStackTrace())
				if (e.getClassName().matches(".*(AlertTask|PushDispatchTask)")) t.interrupt();
	}

	/** Logged in, home screen and MessageService up, socket signed in (102); the seeded driver is open. */
	void online() throws Exception {
		loginDriver();
		// A one-element array, so the anonymous listener can set it.
		boolean[] signed = {false};
		HomePageView probe = new HomePageView() {
			public void onMessage(int code, ReturnMode m) { signed[0] |= code == 102; }
			public void onNetworkChanged(boolean b) { }
		};
		ActivityList.listeners.add(probe);
		home = Robolectric.buildActivity(HomePageOne.class).setup();
		// Binds the order dialog to this home screen before any push arrives.
		OrderDialog.getInstance(home.get());
		// Stops any speech already under way when the home screen comes up.
		VoiceBroadcaster.getInstance(home.get()).stopPlayback();
		// Drains every started service; only MessageService is created, and the others are
		// dropped.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
			if (i.getComponent().getClassName().equals(MessageService.class.getName())) Robolectric.buildService(MessageService.class, i).create();
		waitFor(() -> signed[0] && text(home.get(), R.id.driver_name).equals("张师傅"));
		// Removed so the probe stops receiving later pushes.
		ActivityList.listeners.remove(probe);
	}

	int demand(String from, String to, String startTime) {
		// Passenger 2001 with fixed start and end coordinates; the current bonus and voice fields
		// go with each demand.
		return server.postDemand(2001, from, 39.902842, 116.427048, to, 39.894912, 116.321087, startTime, bonus, voice).getIntValue("Data");
	}

	/** Waits for the demand's IsDemandClose answer, then the 1 s until PushOrderTask shows it. */
	OrderDialog shown(int id) throws Exception {
		// Both the state and the head's id must match, so an earlier demand still at the head does
		// not end the wait.
		waitFor(() -> q().getState() == OrderState.ISLOADING && q().getFirstPushMode().getID() == id);
		// One second of paused clock lets PushOrderTask run and show the dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		OrderDialog d = OrderDialog.create(app, null);
		assertTrue(d.isShowing());
		// Confirms the dialog shows this push and not an older one.
		assertEquals(q().getFirstPushMode().getStartAddress(), texts(d, R.id.order_list_startPlace));
		return d;
	}

	/** Opens the activity of this type started last. */
	<T extends Activity> T open(Class<T> type) {
		Intent found = null;
		// Drains every started intent and keeps the last match; the rest are discarded, so each
		// call sees only activities started since the previous drain.
		for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
			if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found = i;
		assertNotNull(type.getSimpleName() + " not started", found);
		ActivityController<T> c = Robolectric.buildActivity(type, found).setup();
		last = c;
		return c.get();
	}

	SetPrice setPrice(int id, boolean route) throws Exception {
		shown(id).findViewById(R.id.order_list_setmoney).performClick();
		SetPrice p = open(SetPrice.class);
		// Only demands with a route get a taxi fare; demands without a destination skip this wait.
		if (route) waitFor(() -> !text(p, R.id.taxi_price).isEmpty()); // route, then getcarmoney
		return p;
	}

	/** Quotes the route fare and the passenger picks this driver: the order screen. */
	GetCaseSuccess order(String startTime) throws Exception {
		int id = demand("北京站", "北京西站", startTime);
		// quoted keeps this quote screen so tests can still read it after the order opens.
		SetPrice p = quoted = setPrice(id, true);
		// Quotes the prefilled price unchanged.
		click(p, R.id.setprice_btn);
		waitFor(p::isFinishing);
		// The finished quote screen is taken down fully before the passenger chooses.
		last.pause().stop().destroy();
		// The choice of driver 1001 must succeed, because the quote is already stored on the
		// server.
		assertTrue(server.chooseDriver(id, 1001).getBooleanValue("Success"));
		// ISSUCESS on the queue shows the app has received the chosen-order push.
		waitFor(() -> q().getState() == OrderState.ISSUCESS);
		return open(GetCaseSuccess.class);
	}

	boolean played(int raw) {
		// A sound counts only while its player is still STARTED, so a stopped or released player
		// does not count.
		for (ShadowMediaPlayer p : players)
			if (p.getSourceResId() == raw && p.getState() == ShadowMediaPlayer.State.STARTED) return true;
		return false;
	}

	static String texts(Object in, int... ids) {
		StringBuilder b = new StringBuilder();
		for (int id : ids) {
			// Looks the view up through an Activity, a Dialog or otherwise a View; any other type
			// fails the cast.
			View v = in instanceof Activity ? ((Activity) in).findViewById(id) : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
			// Space-separated with no leading space; each view must be a TextView.
			b.append(b.length() > 0 ? " " : "").append(((TextView) v).getText());
		}
		return b.toString();
	}

	static PushQueue q() {
		return PushQueue.getInstance();
	}

	/** Waits for the alert with this message and confirms it. */
	static void yes(String message) throws Exception {
		// String.valueOf turns a missing message into "null", so the comparison is simply unequal
		// instead of throwing.
		waitFor(() -> message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		// The latest alert must still be the one awaited when its positive button is clicked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void quote(SetPrice p, String price) {
		// Typing replaces the previous price, so each rule check starts from the new text.
		type(p, R.id.price, price);
		click(p, R.id.setprice_btn);
	}

	static void back(Activity a) {
		// Calls onKeyDown directly, so the activity's own back handling runs without framework
		// dispatch.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	/** A record in the stand-in server's store (demands, orders, drivers). */
	JSONObject stored(String list, int id) {
		// Driver records are keyed by Id, demands and orders by ID; returns null when no record
		// matches.
		for (Object o : (List<?>) ReflectionHelpers.getField(store(), list))
			if (((JSONObject) o).getIntValue(list.equals("drivers") ? "Id" : "ID") == id) return (JSONObject) o;
		return null;
	}

	@Test
	public void pushedDemandIsQueuedAlertedAndShown() throws Exception {
		online();
		OrderDialog d = shown(demand("北京站", "北京西站", null));
		// The queue holds only the head, which is the demand being shown.
		assertEquals(1, q().size());
		// With the home screen present, the alert plays the global sound.
		assertTrue(played(R.raw.global));
		assertEquals("李女士 马上出发 2.6 北京西站", texts(d, R.id.order_user_name, R.id.order_list_time_tv, R.id.order_list_distance_tv, R.id.order_list_endPlace));
		// The background used for a demand with no start time.
		assertEquals(R.drawable.shishi, shadowOf(d.findViewById(R.id.order_list_type_tv).getBackground()).getCreatedFromResId());
		assertEquals(View.INVISIBLE, d.findViewById(R.id.order_dialog_ly).getVisibility());
		// The voice row is gone because this demand carries no recording.
		assertEquals(View.GONE, d.findViewById(R.id.voiceInfo).getVisibility());
		waitFor(() -> !texts(d, R.id.order_timer).isEmpty());
		// The countdown is running and has lost at most a couple of seconds.
		assertTrue(Integer.parseInt(texts(d, R.id.order_timer)) >= 58);
		// PushOrderTask brings the home screen forward: the running one, not a new one over the dialog
		assertEquals(HomePageOne.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withoutHomeScreenVibratesAndPostsSetPriceNotification() throws Exception {
		online();
		// Vibration is switched on in preferences before the push arrives.
		PreferenceUtil.putBoolean(app, AppConfig.KEY_VIBRATION, true);
		// With the home screen gone, the alert vibrates instead of playing the global sound.
		home.pause().stop().destroy();
		int id = demand("北京站", "北京西站", "明天 08:00");
		waitFor(() -> q().getState() == OrderState.ISLOADING);
		assertFalse(played(R.raw.global));
		// Off 0, on 200, off 100, on 200, off 0 ms.
		assertArrayEquals(new long[] {0, 200, 100, 200, 0}, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
		// After PushOrderTask's 1 s, the push is posted as notification 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("预约订单-点击报价", n.tickerText.toString());
		Intent i = shadowOf(n.contentIntent).getSavedIntent();
		// The notification opens SetPrice directly, carrying type 100 and the push itself.
		assertEquals(SetPrice.class.getName() + " 100", i.getComponent().getClassName() + " " + i.getIntExtra("type", 0));
		assertEquals(id, ((PushMode) i.getSerializableExtra("mode")).getID());
	}

	@Test
	public void eachWayOutDropsTheHeadAndShowsTheNext() throws Exception {
		online();
		int[] id = new int[5];
		// Five demands queue in order; each way out below must drop the head and show the next
		// one.
		for (int i = 0; i < 5; i++) id[i] = demand("站" + i, "北京西站", null);
		OrderDialog d = shown(id[0]);
		// The cancel button drops id[0].
		d.findViewById(R.id.order_cancel_tv).performClick();
		shown(id[1]);
		stored("demands", id[2]).put("State", 3); // the passenger's demand went elsewhere
		// Back drops id[1]; id[2], closed on the server, is skipped, so id[3] comes next.
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shown(id[3]);
		((ViewPager) d.findViewById(R.id.course_viewpager)).setCurrentItem(0);
		shown(id[4]);
		// Zeroing the countdown times out the last demand, after which the queue is empty.
		d.countdown = 0;
		waitFor(() -> !d.isShowing());
		assertEquals(0, q().size());
	}

	@Test
	public void routeFareFillsPricesPlacesRecalculateHelpAndQuote() throws Exception {
		online();
		// A bonus of 5 appears as the extra-fee line checked below.
		bonus = 5;
		// 44 header bytes plus 4 zero sample bytes make 48. The RIFF size 40 is 48 minus 8, and
		// the byte rate 8000 is 8000 Hz times one channel of one byte.
		voice = ByteBuffer.allocate(48).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".getBytes()).putInt(40).put("WAVEfmt ".getBytes())
				.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
				.put("data".getBytes()).putInt(4).array(); // 4 samples of 8-bit mono
		int id = demand("北京站", "北京西站", null);
		SetPrice p = setPrice(id, true);
		// Prefilled from the route: the quote, the taxi fare and the cap checked below.
		assertEquals("22.2 22 33", texts(p, R.id.price, R.id.taxi_price, R.id.high_price));
		assertEquals("加价5元", texts(OrderDialog.create(app, null), R.id.order_jiangli));
		assertEquals(View.VISIBLE, p.findViewById(R.id.end_voice_ry).getVisibility());
		// Mounted storage lets the recording be saved before it plays.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(p, R.id.end_voice_ry);
		// Saved under pinche/voice with the demand id as its name.
		File rec = new File(Environment.getExternalStorageDirectory(), "pinche/voice/" + id + ".wav");
		DataSource src = DataSource.toDataSource(rec.getAbsolutePath());
		// Playback of that file, and not just any sound, must have started.
		waitFor(() -> players.stream().anyMatch(m -> src.equals(m.getDataSource()) && m.getState() == ShadowMediaPlayer.State.STARTED));
		assertArrayEquals(voice, Files.readAllBytes(rec.toPath()));
		// 34 is above the cap of 33, so the quote is refused with a toast.
		quote(p, "34");
		assertEquals("价格不能超过33.0", toast());
		click(p, R.id.setmoney_moneynum_btn);
		// The dialog for choosing new start and end places.
		Dialog pd = ShadowDialog.getLatestDialog();
		String[] places = {"北京南站", "首都国际机场"};
		// For each end, the dialog starts SearchPlace for a result. The test runs the search,
		// picks the first hit, and hands the result back to the quote screen.
		for (int k = 0; k < 2; k++) {
			pd.findViewById(k == 0 ? R.id.begin : R.id.end).performClick();
			Intent asked = shadowOf(p).getNextStartedActivityForResult().intent;
			SearchPlace s = Robolectric.buildActivity(SearchPlace.class, asked).setup().get();
			type(s, R.id.search_keyword, places[k]);
			click(s, R.id.search_btn);
			((ListView) s.findViewById(R.id.search_list)).performItemClick(null, 0, 0);
			shadowOf(p).receiveResult(asked, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		}
		// The picked places as the search returned them.
		assertEquals("北京南站 首都国际机场T3航站楼", texts(pd, R.id.startPlace, R.id.endPlace));
		pd.findViewById(R.id.calculate_bt).performClick();
		// Price and distance are recalculated, while the taxi fare stays at the first route's 22.
		waitFor(() -> text(p, R.id.setmoney_numdefult_tv).matches("61.4 约28\\.6\\d*km"));
		assertEquals("61.4 22", texts(p, R.id.price, R.id.taxi_price));
		click(p, R.id.setmoney_help_ly);
		// The help link opens RegisterMembers on the server's money page.
		WebView help = open(RegisterMembers.class).findViewById(R.id.web_info);
		assertEquals("http://127.0.0.1:" + server.getHttpPort() + "/service/money.html", shadowOf(help).getLastLoadedUrl());
		// 30 is under the cap, so the quote is accepted and the screen closes.
		quote(p, "30");
		waitFor(() -> "报价成功!".equals(toast()));
		assertTrue(p.isFinishing());
	}

	@Test
	public void commaDecimalLocaleShowsAndQuotesAndNoSpeechEngineSpeaksNothing() throws Exception {
		Locale locale = Locale.getDefault();
		// A comma-decimal locale is used while quoting and restored in finally, so other tests
		// keep the default.
		Locale.setDefault(Locale.GERMANY);
		try {
			online();
			SetPrice p = setPrice(demand("北京站", "北京西站", null), true); // the dialog is filled in, distance and all
			quote(p, "30");
			waitFor(() -> "报价成功!".equals(toast()));
		} finally {
			Locale.setDefault(locale);
		}
		PreferenceUtil.putString(app, "capKey", ""); // no speech key: the engine is not set up
		// Must return without throwing when the engine was never set up.
		new VoiceBroadcaster(app).speak("实时");
	}

	@Test
	public void priceRulesCapAndInfoFeeShortage() throws Exception {
		online();
		// No destination, so no route fare is fetched.
		int id = demand("北京站", null, null);
		SetPrice p = setPrice(id, false);
		// Each pair holds a typed price and the toast it must produce.
		String[][] rules = {{"", "请输入价格"}, {"12345678", "位数太大了"}, {"4", "起步价5元"}, {"10001", "价格不合理吧"}};
		for (String[] r : rules) {
			quote(p, r[0]);
			assertEquals(r[0], r[1], toast());
		}
		// 3000 is accepted, but the server stores it as 2000.
		quote(p, "3000");
		waitFor(() -> "报价成功!".equals(toast()));
		assertEquals(2000.0, stored("demands", id).getJSONObject("Quotes").getJSONObject("1001").getDoubleValue("Price"), 0);
		last.pause().stop().destroy();
		// With no info-fee balance left, the next quote fails with a toast and opens
		// MessageMoneyPay.
		stored("drivers", 1001).put("MessageMoney", 0);
		SetPrice q = setPrice(demand("北京站", null, null), false);
		quote(q, "30");
		waitFor(q::isFinishing);
		assertEquals("司机信息费用不足", toast());
		open(MessageMoneyPay.class);
	}

	@Test
	public void chosenOrderScreenPhoneAndGotOn() throws Exception {
		online();
		bonus = 5;
		GetCaseSuccess g = order(null);
		// Passenger name, price, start, end and the 5.0 subsidy.
		assertEquals("李女士 ￥22.0 北京站 北京西站 5.0", texts(g, R.id.order_user_name_tv, R.id.ordre_info_money_tv, R.id.getcase_succsee_start_tv, R.id.getcase_succsee_end_tv, R.id.getcase_success_view));
		assertEquals(View.VISIBLE, g.findViewById(R.id.getcase_success_lin).getVisibility());
		Dialog sub = ShadowDialog.getLatestDialog(); // the subsidy notice: only its button closes it
		assertEquals("5.0", texts(sub, R.id.yufu_ps_dialog_money));
		assertFalse(shadowOf(sub).isCancelable());
		sub.findViewById(R.id.sure_area).performClick();
		assertFalse(sub.isShowing());
		// The order screen's countdown has just begun.
		assertTrue(texts(g, R.id.time_tv).matches("59|60"));
		// The route map's info snippet includes the 2.6 km distance.
		assertTrue(texts(g.findViewById(R.id.simple_route_map), R.id.snippet).contains("2.6公里"));
		// Back is refused while this order is under way.
		back(g);
		assertEquals("正在进行的订单不允许返回", toast());
		assertFalse(g.isFinishing());
		// Calling the passenger hides the countdown and opens the dialer on the passenger's
		// number.
		click(g, R.id.getcase_succsee_phone_tv);
		assertEquals(View.GONE, g.findViewById(R.id.time_tv).getVisibility());
		Intent dial = shadowOf(g).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:13900000001", dial.getAction() + " " + dial.getData());
		int order = Integer.parseInt(g.getOrderId());
		// Waits until the server has stored a ResponseTime for the order.
		waitFor(() -> stored("orders", order).containsKey("ResponseTime"));
		// Got-on asks for confirmation; confirming finishes the screen and moves the order to
		// State 2.
		click(g, R.id.got_on);
		yes("确定乘客是否上车?");
		waitFor(g::isFinishing);
		assertEquals(2, stored("orders", order).getIntValue("State"));
	}

	@Test
	public void bookedOrderUnfinishedQuoteNoShowComplaintAndReason() throws Exception {
		online();
		bonus = 5;
		GetCaseSuccess g = order("明天 08:00");
		int order = Integer.parseInt(g.getOrderId());
		// A booked order's screen can be left with back, unlike the order with no start time in
		// the previous test.
		back(g);
		assertTrue(g.isFinishing());
		last.pause().stop().destroy();
		SetPrice p = setPrice(demand("北京南站", "北京西站", null), true);
		// A new quote is refused while the booked order is unfinished, and the order screen
		// reopens.
		click(p, R.id.setprice_btn);
		waitFor(p::isFinishing);
		assertEquals("还有未完成的订单", toast());
		GetCaseSuccess again = open(GetCaseSuccess.class);
		// The reopened screen shows the same order, marked as booked.
		assertEquals(order + " 北京站 ￥22.0 5.0 预约 联系乘客", again.getOrderId() + " " + texts(again, R.id.getcase_succsee_start_tv, R.id.ordre_info_money_tv,
				R.id.getcase_success_view, R.id.getcase_addend_state_tv, R.id.getcase_succsee_phone_tv));
		assertEquals(View.VISIBLE, again.findViewById(R.id.getcase_addend_state_tv).getVisibility());
		// Cancel first asks to confirm a no-show and then whether to complain; answering yes to
		// both leads to CancelOrder.
		click(again, R.id.cancel);
		yes("是否确定乘客爽约?");
		yes("是否投诉乘客");
		assertTrue(again.isFinishing());
		CancelOrder c = open(CancelOrder.class);
		click(c, R.id.two);
		click(c, R.id.cancel_submit);
		waitFor(() -> "提交成功".equals(toast()));
		assertTrue(c.isFinishing());
		// The stored reason is the chosen option's text.
		assertEquals(texts(c, R.id.two), stored("orders", order).getString("Reason"));
	}

	@Test
	public void bookedOrderShowsItsStartTimeAndTheChosenOrderItsRecording() throws Exception {
		online();
		// A 3-byte recording is enough, since only the voice row's visibility is checked.
		voice = new byte[] {1, 2, 3};
		GetCaseSuccess g = order("明天 08:00");
		// The booked start time shows in both the push dialog and the quote screen's dialog.
		assertEquals("明天 08:00 明天 08:00", texts(OrderDialog.create(app, null), R.id.order_list_time_tv) + " " + texts(quoted, R.id.dialog_starttime_tv));
		assertEquals(View.VISIBLE, g.findViewById(R.id.end_voice_ry).getVisibility());
	}

	@Test
	public void passengerClosesThenBoardsWhileOfflineAndReconnectSyncs() throws Exception {
		online();
		GetCaseSuccess g = order(null);
		// The passenger closes the order from the server side.
		server.close(Integer.parseInt(g.getOrderId()));
		waitFor(g::isFinishing);
		assertEquals("乘客关闭了订单", toast());
		// canle is the raw sound started when the order is closed.
		assertTrue(played(R.raw.canle));
		last.pause().stop().destroy();
		GetCaseSuccess h = order(null);
		// The sleep lets the drop take effect before the passenger boards.
		AppContext.pushSocket.close(); // the link drops; the socket's reader stops, then reconnects
		Thread.sleep(300);
		server.board(Integer.parseInt(h.getOrderId()));
		waitFor(h::isFinishing);
		// The wording differs from the live push seen in paymentSoundWithoutHomeScreen.
		assertEquals("乘客已经点击上车", toast());
	}

	@Test
	public void paymentSoundWithoutHomeScreen() throws Exception {
		online();
		GetCaseSuccess g = order(null);
		int order = Integer.parseInt(g.getOrderId());
		// Boarding over the live connection closes the order screen with the upbus sound.
		server.board(order);
		waitFor(g::isFinishing);
		assertEquals("乘客点击了上车", toast());
		assertTrue(played(R.raw.upbus));
		// The home screen is gone before payment, and the payment sound must still play.
		home.pause().stop().destroy();
		assertFalse(played(R.raw.paysuccess));
		server.pay(order, 1);
		waitFor(() -> played(R.raw.paysuccess));
	}
}
