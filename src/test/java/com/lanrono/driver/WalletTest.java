/*
 * Walks the driver's personal-center screens against the server the tests run on. Each test logs
 * in, opens the center from HomePageOne and follows taps into levels, orders, wallet, withdraw and
 * top-up, checking texts, started intents and server state. The helpers read ListView rows around
 * the list's header and footer items, drive pull-to-refresh and load-more with synthetic touches
 * and looper time jumps, and replay what a browser would do on the pay page. Data flows through
 * the shared server: loginDriver's key is reused over the API and the push socket to create orders
 * or money records before the screens fetch them.
 */
package com.lanrono.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.example.aapinche_driver.R;
import com.lanrono.driver.activity.*;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Personal center, levels, orders, wallet, withdraw and top-up. */
public class WalletTest extends AppTestBase {

	/** Starts the home screen and opens the personal center from it. */
	PersonalCenter center(String name) throws Exception {
		HomePageOne home = launch(HomePageOne.class);
		click(home, R.id.personal_center);
		PersonalCenter pc = (PersonalCenter) follow(home);
		// Waiting for the expected name proves the profile request has answered before callers
		// read any other field.
		waitFor(() -> text(pc, R.id.userName).equals(name));
		return pc;
	}

	static void texts(Activity a, Object... idText) {
		// The arguments alternate view id and expected text, for example (R.id.score, "120"); each
		// id is cast to Integer, and an odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < idText.length; i += 2) assertEquals(idText[i + 1], text(a, (Integer) idText[i]));
	}

	static Class<?> started(Activity a) {
		// Reads this activity's own queue of started intents and removes the one returned; the
		// result is null when nothing was started.
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : shadowOf(i).getIntentClass();
	}

	static void later(long ms) {
		// Advances the paused main looper's clock so posts delayed by up to ms run now, with no
		// real sleep.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Taps the XListView's footer ("查看更多") and lets its delayed load run. */
	static void loadMore(ListView list) {
		// The footer is the adapter's last position, so getView at count minus one returns it.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		((ViewGroup) footer).getChildAt(0).performClick();
		// The 2000 ms jump lets the delayed load run without waiting in real time.
		later(2000);
	}

	/** A finger pulling the list down from its top and letting go. */
	static void pull(ListView list) {
		// The finger goes down at y 50, moves in 10 px steps to 400 and lifts, a 350 px drag;
		// later(2000) then runs the delayed refresh.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 50, 0));
		for (int y = 60; y <= 400; y += 10) list.onTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 10, y, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 400, MotionEvent.ACTION_UP, 10, 400, 0));
		later(2000);
	}

	static int rows(ListView list) {
		// The adapter wraps the data in one header and one footer item, so an adapter count of 10
		// means 8 data rows.
		return list.getAdapter().getCount() - 2;
	}

	static String row(ListView list, int i, int id) {
		// Positions are shifted one past the header, so data row 0 is adapter position 1.
		return ((TextView) list.getAdapter().getView(i + 1, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void personalCenterShowsInfoAndOpensRows() throws Exception {
		loginDriver();
		PersonalCenter pc = center("张师傅");
		texts(pc, R.id.score, "120", R.id.personal_center_percent, "0%", R.id.personal_center_time, "0秒", R.id.vip_level, "注册会员");
		// getCreatedFromResId tells which drawable resource the level icon's background was made
		// from.
		assertEquals(R.drawable.zhuce, shadowOf(pc.findViewById(R.id.level_ico).getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, pc.findViewById(R.id.userRenzheng_img).getVisibility());
		assertEquals(View.GONE, pc.findViewById(R.id.user_center_msg_noty).getVisibility());
		assertEquals(View.GONE, pc.findViewById(R.id.msgNum).getVisibility());
		// Each pair is a row's view id and the activity it must start; the two TuiGuang rows
		// differ only in the type extra, 1 for center_share_core and 2 for center_share_down.
		Object[][] rows = { { R.id.level, MyLevel.class }, { R.id.myOrder, MyOrders.class }, { R.id.myMoney, MyMoney.class },
				{ R.id.myCar, UserAuthentication.class }, { R.id.rout, OfenRoute.class }, { R.id.messages, MessageCenter.class },
				{ R.id.center_share_core, TuiGuang.class }, { R.id.center_share_down, TuiGuang.class },
				{ R.id.more, SettingMoreActivity.class }, { R.id.center_share, SharePinche.class } };
		for (Object[] r : rows) {
			click(pc, (Integer) r[0]);
			Intent i = shadowOf(pc).getNextStartedActivity();
			assertEquals(r[1], shadowOf(i).getIntentClass());
			if (r[1] == TuiGuang.class) assertEquals(r[0].equals(R.id.center_share_core) ? 1 : 2, i.getIntExtra("type", 0));
		}
		// offline: the cached copy shows and the failure is told
		server.stop();
		ShadowToast.reset();
		PersonalCenter offline = launch(PersonalCenter.class);
		texts(offline, R.id.userName, "张师傅", R.id.vip_level, "注册会员");
		waitFor(() -> toast() != null && !toast().isEmpty());
		texts(offline, R.id.userName, "张师傅", R.id.score, "120");
	}

	@Test
	public void myLevelShowsLevelsAndOpensMemberPage() throws Exception {
		loginDriver();
		PersonalCenter pc = center("张师傅");
		click(pc, R.id.level);
		MyLevel level = (MyLevel) follow(pc);
		texts(level, R.id.mylevel_vip_myname_tv, "注册会员", R.id.mylevel_vip_mynum_tv, "120", R.id.mylevel_vip_yuenum_tv, "380",
				R.id.mylevel_vip_name_tv, "铁牌会员");
		ListView list = level.findViewById(R.id.level_list);
		// The level list's adapter holds 9 items in total, header and footer included.
		assertEquals(9, list.getAdapter().getCount());
		// Position 2 is passed as both position and id; the click opens RegisterMembers for that
		// level, whose web page ends in vip3.html.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		RegisterMembers members = (RegisterMembers) follow(level);
		assertEquals("铜牌会员", text(members, R.id.huiyuanName));
		assertTrue(shadowOf((WebView) members.findViewById(R.id.web_info)).getLastLoadedUrl().endsWith("/vip/vip3.html"));
	}

	/** Gives the driver orders as the passenger side does: a demand, the driver's quote on the socket, the choice, the close. */
	void orders(String key, int realtime, int booked) throws Exception {
		// One connection on the push socket port speaks for the driver on every order: the server
		// posts a demand, the driver quotes 20 over the socket, the server chooses driver 1001,
		// and then closes the order.
		try (Socket s = new Socket("127.0.0.1", socketPort);
				PrintWriter out = new PrintWriter(s.getOutputStream(), true);
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
			for (int i = 1; i <= realtime + booked; i++) {
				// Orders past the realtime count get a departure time and the rest an empty one,
				// so with realtime 9 and booked 1 only order 10 is booked.
				int demand = server.postDemand(2001, "起点" + i, 39.9, 116.4, "终点" + i, 39.95, 116.45, i > realtime ? "明天 8:00" : "")
						.getIntValue("Data");
				out.println("{Action:'OnClickOrder',key:'" + key + "',demandId:" + demand + ",price:'20'}");
				while (!in.readLine().contains("OnClickOrder"));
				server.close(server.chooseDriver(demand, 1001).getIntValue("Data"));
			}
		}
	}

	@Test
	public void myOrdersListsTabsPagesAndRefreshes() throws Exception {
		String key = loginDriver();
		PersonalCenter pc = center("张师傅");
		click(pc, R.id.myOrder);
		// Only create runs at first, so the first, empty fetch shows nodata before onResume
		// fetches again.
		ActivityController<MyOrders> c = Robolectric.buildActivity(MyOrders.class, shadowOf(pc).getNextStartedActivity()).create();
		MyOrders my = c.get();
		ListView list = my.findViewById(R.id.orderList);
		waitFor(() -> my.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		ListAdapter created = list.getAdapter();
		c.start().postCreate(null).resume().visible(); // onResume fetches again: its answer is in before the orders are made
		waitFor(() -> list.getAdapter() != created);
		// Nine realtime orders and one booked order: the booked tab holds only order 10, and the
		// realtime tab shows 8 rows and then 9.
		orders(key, 9, 1);
		click(my, R.id.yuyue_tv);
		waitFor(() -> list.getVisibility() == View.VISIBLE && rows(list) == 1);
		assertEquals("起点：起点10", row(list, 0, R.id.order_item_start));
		assertEquals(View.GONE, my.findViewById(R.id.nodata).getVisibility());
		click(my, R.id.realtime_tv);
		waitFor(() -> rows(list) == 8);
		// The newest order (9) is at the top of the first page, and loading more puts order 1 as
		// row 8.
		assertEquals("起点：起点9", row(list, 0, R.id.order_item_start));
		loadMore(list);
		waitFor(() -> rows(list) == 9);
		assertEquals("起点：起点1", row(list, 8, R.id.order_item_start));
		// A refresh goes back to the first page, 8 rows.
		pull(list);
		waitFor(() -> rows(list) == 8);
	}

	@Test
	public void myMoneyShowsAccountPagesRecordsAndRedeemsVoucher() throws Exception {
		String key = loginDriver();
		// Eleven withdrawals of 1 make eleven records, one more than a page of 10, so load more
		// has exactly one to add.
		for (int i = 0; i < 11; i++) api("takemoney", "{key:'" + key + "',amount:'1'}"); // records
		PersonalCenter pc = center("张师傅");
		click(pc, R.id.myMoney);
		MyMoney money = (MyMoney) follow(pc);
		ListView logs = money.findViewById(R.id.logs);
		// Balances are shown as an integer part with its dot plus a two-digit fraction: 150.50
		// less 11 gives 139. and 50.
		waitFor(() -> text(money, R.id.account_int_2).equals("139.") && logs.getAdapter() != null && rows(logs) == 10);
		texts(money, R.id.account_float_2, "50", R.id.account_int_1, "20.", R.id.account_float_1, "00");
		ListAdapter first = logs.getAdapter();
		money.onResume(); // back from GetMoney: page 1 again, shown once
		waitFor(() -> logs.getAdapter() != first);
		// Still exactly 10 rows after the second onResume, so page 1 replaced the list instead of
		// being appended to it.
		assertEquals(10, rows(logs));
		loadMore(logs);
		waitFor(() -> rows(logs) == 11);
		pull(logs);
		waitFor(() -> rows(logs) == 10);
		ListAdapter before = logs.getAdapter();
		money.onResume(); // records asked for, then a voucher before their answer: each answer is its own
		click(money, R.id.mymoney_gethongbao);
		// The voucher adds 5 (139.50 to 144.50), and the records adapter is still replaced, so
		// neither answer overwrote the other.
		waitFor(() -> text(money, R.id.account_int_2).equals("144.") && logs.getAdapter() != before);
	}

	@Test
	public void withdrawWithoutAccountBindsItFirst() throws Exception {
		String phone = "13811112222";
		// A new driver is registered through the API with an empty accountType, so it has no
		// withdrawal account; its key and id are then stored as loginDriver would store them.
		api("sms", "{phone:'" + phone + "'}");
		String reg = "{mobile:'" + phone + "',code:'" + server.lastSmsCode(phone) + "',password:'123456',name:'赵师傅',accountType:''}";
		assertTrue(api("reg_v3", reg).getBooleanValue("Success"));
		JSONObject d = api("login", "{phone:'" + phone + "',password:'123456'}").getJSONObject("Data");
		PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "mUserKey", d.getString("Key"));
		PreferenceUtil.put(RuntimeEnvironment.getApplication(), "mUserId", d.getIntValue("Id"));
		PersonalCenter pc = center("赵师傅");
		click(pc, R.id.myMoney);
		MyMoney money = (MyMoney) follow(pc);
		click(money, R.id.getCash);
		// peek leaves the intent queued so follow can still open it; the bind screen must be asked
		// for with type 1.
		Intent bindIntent = shadowOf(money).peekNextStartedActivity();
		assertEquals(1, bindIntent.getIntExtra("type", 0));
		RegisterAccountType bind = (RegisterAccountType) follow(money);
		texts(bind, R.id.account_name, "赵师傅");
		type(bind, R.id.account_number, "13811112222");
		click(bind, R.id.account_next);
		waitFor(bind::isFinishing);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(bind).getResultCode());
		// The bind screen's result is handed back by hand because the two activities were driven
		// separately; MyMoney reloads the account even on RESULT_CANCELED.
		shadowOf(money).receiveResult(bindIntent, Activity.RESULT_CANCELED, shadowOf(bind).getResultIntent());
		waitFor(() -> "支付宝".equals(AppContext.personInfo.getBankAccount().getBankName()));
		click(money, R.id.getCash);
		texts((GetMoney) follow(money), R.id.bank_name, "支付宝", R.id.bankCard_num, "13811112222");
	}

	@Test
	public void getMoneyChecksInputAndWithdraws() throws Exception {
		String key = loginDriver();
		PersonalCenter pc = center("张师傅");
		click(pc, R.id.myMoney);
		MyMoney money = (MyMoney) follow(pc);
		waitFor(() -> text(money, R.id.account_int_2).equals("150."));
		click(money, R.id.getCash);
		GetMoney get = (GetMoney) follow(money);
		texts(get, R.id.bank_name, "支付宝", R.id.bankCard_num, "13800000000");
		// The withdrawable amount shown includes the full balance of 150.5.
		assertTrue(text(get, R.id.ps_money).contains("150.5"));
		click(get, R.id.setmoney_phone);
		Intent dial = shadowOf(get).getNextStartedActivity();
		// ACTION_DIAL only opens the dialer with the number, so no call permission is involved.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000012345", dial.getDataString());
		// Each pair is an amount and its toast: empty, too large, and 99, below the minimum; 100
		// then passes.
		String[][] bad = { { "", "请输入提款金额!" }, { "1000000", "请输入正确提现金额！" }, { "99", "金额必须大于100" } };
		for (String[] b : bad) {
			type(get, R.id.money_input, b[0]);
			click(get, R.id.sure);
			assertEquals(b[1], toast());
		}
		type(get, R.id.money_input, "100");
		click(get, R.id.sure);
		waitFor(get::isFinishing);
		assertEquals(GetMoneySuccess.class, started(get));
		// 150.5 less the 100 withdrawn leaves 50.5 available on the server, compared to within
		// 0.001.
		assertEquals(50.5, api("account", "{key:'" + key + "'}").getJSONObject("Data").getDoubleValue("Available"), 0.001);
	}

	/** What the pay page's browser does: loads the URL (following the redirect) and reports the page it ends on. */
	static void browse(Activity paying, String url) throws Exception {
		// Reading the stream makes HttpURLConnection follow the redirect, so getURL gives the
		// final page, the same one a WebViewClient would see finish.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.getInputStream().close();
		WebView web = paying.findViewById(R.id.webpay);
		shadowOf(web).getWebViewClient().onPageFinished(web, c.getURL().toString());
		idle();
	}

	@Test
	public void topUpCreatesOrderRetriesUnpaidAndConfirmsPaid() throws Exception {
		loginDriver();
		PersonalCenter pc = center("张师傅");
		click(pc, R.id.myMoney);
		MyMoney money = (MyMoney) follow(pc);
		click(money, R.id.top_up);
		MessageMoneyPay choose = (MessageMoneyPay) follow(money);
		click(choose, R.id.pay_100);
		PayBank bank = (PayBank) follow(choose);
		assertEquals("100", text(bank, R.id.payinfo_num_tv));
		waitFor(() -> "请选择相应的支付方式，进行充值！".equals(toast()));
		// the billing stand-in answers unpaid: the retry dialog pays again through the pay page
		click(bank, R.id.pay_alipayapp_ry);
		waitFor(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && "支付失败".equals(shadowOf(d).getTitle() + "");
		});
		// Confirming the retry makes PayBank start the pay page, with the order's URL in the url
		// extra.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(bank).peekNextStartedActivity() != null);
		Intent payIntent = shadowOf(bank).peekNextStartedActivity();
		Activity paying = follow(bank);
		String url = payIntent.getStringExtra("url");
		WebView web = paying.findViewById(R.id.webpay);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// Three history entries give back a page to return to, so the key goes back one page
		// instead of leaving; getGoBackInvocations counts that goBack call.
		for (String page : new String[] { url, url + "#card", url + "#confirm" }) shadowOf(web).pushEntryToHistory(page);
		paying.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // one page back
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		browse(paying, url);
		// While the order is unpaid, finishing the page load leaves the pay page open.
		assertFalse(paying.isFinishing());
		// The order id is the text after "order=" in the URL; once the server marks it paid, the
		// same page finish closes the pay page with a result.
		server.setAlipayPaid(url.substring(url.indexOf("order=") + 6));
		browse(paying, url);
		assertTrue(paying.isFinishing());
		// The pay page's result is delivered by hand, after which PayBank finishes with RESULT_OK
		// and the success toast.
		shadowOf(bank).receiveResult(payIntent, shadowOf(paying).getResultCode(), shadowOf(paying).getResultIntent());
		waitFor(bank::isFinishing);
		assertEquals("支付成功", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(bank).getResultCode());
	}
}
