package com.lanrono.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.aapinche_driver.R;
import com.lanrono.driver.activity.*;
import com.lanrono.driver.bean.PushMode;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: personal center, levels, orders, wallet, withdraw and top-up. */
public class WalletTest extends AppTestBase {

	/** Logs in, starts the home screen and opens the personal center from it. */
	PersonalCenter center(String name) throws Exception {
		HomePageOne home = launch(HomePageOne.class);
		click(home, R.id.personal_center);
		PersonalCenter pc = (PersonalCenter) follow(home);
		waitFor(() -> text(pc, R.id.userName).equals(name));
		return pc;
	}

	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		TextView v = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.toas_text);
		return v != null ? v.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	static Class<?> started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : shadowOf(i).getIntentClass();
	}

	static void later(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Taps the XListView's footer ("查看更多") and lets its delayed load run. */
	static void loadMore(ListView list) {
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		((ViewGroup) footer).getChildAt(0).performClick();
		later(2000);
	}

	/** A finger pulling the list down from its top and letting go. */
	static void pull(ListView list) {
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 50, 0));
		for (int y = 60; y <= 400; y += 10) list.onTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 10, y, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 400, MotionEvent.ACTION_UP, 10, 400, 0));
		later(2000);
	}

	static int rows(ListView list) {
		return list.getAdapter().getCount() - 2;
	}

	static String row(ListView list, int i, int id) {
		return ((TextView) list.getAdapter().getView(i + 1, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void personalCenterShowsInfoAndOpensRows() throws Exception {
		loginDriver();
		PersonalCenter pc = center("张师傅");
		assertEquals("120", text(pc, R.id.score));
		assertEquals("0%", text(pc, R.id.personal_center_percent));
		assertEquals("0秒", text(pc, R.id.personal_center_time));
		assertEquals("铁牌会员", text(pc, R.id.vip_level));
		assertEquals(R.drawable.tiepai, shadowOf(pc.findViewById(R.id.level_ico).getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, pc.findViewById(R.id.userRenzheng_img).getVisibility());
		assertEquals(View.GONE, pc.findViewById(R.id.user_center_msg_noty).getVisibility());
		assertEquals(View.GONE, pc.findViewById(R.id.msgNum).getVisibility());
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
		PersonalCenter offline = launch(PersonalCenter.class);
		assertEquals("张师傅", text(offline, R.id.userName));
		assertEquals("铁牌会员", text(offline, R.id.vip_level));
		waitFor(() -> toast() != null && !toast().isEmpty());
		assertEquals("张师傅", text(offline, R.id.userName));
	}

	@Test
	public void myLevelShowsLevelsAndOpensMemberPage() throws Exception {
		loginDriver();
		PersonalCenter pc = center("张师傅");
		click(pc, R.id.level);
		MyLevel level = (MyLevel) follow(pc);
		assertEquals("铁牌会员", text(level, R.id.mylevel_vip_myname_tv));
		assertEquals("120", text(level, R.id.mylevel_vip_mynum_tv));
		assertEquals("180", text(level, R.id.mylevel_vip_yuenum_tv));
		assertEquals("铜牌会员", text(level, R.id.mylevel_vip_name_tv));
		ListView list = level.findViewById(R.id.level_list);
		assertEquals(9, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		RegisterMembers members = (RegisterMembers) follow(level);
		assertEquals("铜牌会员", text(members, R.id.huiyuanName));
		assertTrue(shadowOf((WebView) members.findViewById(R.id.web_info)).getLastLoadedUrl().endsWith("/vip/vip3.html"));
	}

	/** Gives the driver orders as the passenger side does: a demand, the driver's quote on the socket, the choice, the close. */
	void orders(String key, int realtime, int booked) throws Exception {
		try (Socket s = new Socket("127.0.0.1", socketPort);
				PrintWriter out = new PrintWriter(s.getOutputStream(), true);
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
			for (int i = 1; i <= realtime + booked; i++) {
				int demand = server.postDemand(2001, "起点" + i, 39.9, 116.4, "终点" + i, 39.95, 116.45, i > realtime ? "明天 8:00" : "")
						.getIntValue("Data");
				out.println("{\"Action\":\"OnClickOrder\",\"key\":\"" + key + "\",\"demandId\":" + demand + ",\"price\":\"20\"}");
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
		MyOrders my = (MyOrders) follow(pc);
		waitFor(() -> my.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		orders(key, 9, 1);
		ListView list = my.findViewById(R.id.orderList);
		click(my, R.id.yuyue_tv);
		waitFor(() -> list.getVisibility() == View.VISIBLE && rows(list) == 1);
		assertEquals("起点：起点10", row(list, 0, R.id.order_item_start));
		assertEquals(View.GONE, my.findViewById(R.id.nodata).getVisibility());
		click(my, R.id.realtime_tv);
		waitFor(() -> rows(list) == 8);
		assertEquals("起点：起点9", row(list, 0, R.id.order_item_start));
		assertEquals("20.00元", row(list, 0, R.id.order_item_money));
		loadMore(list);
		for (int k = 0; k < 50; k++) { Thread.sleep(50); idle(); }
		System.out.println("DBG rows " + rows(list) + " toast " + toast());
		waitFor(() -> rows(list) == 9);
		assertEquals("起点：起点1", row(list, 8, R.id.order_item_start));
		System.out.println("DBG first " + list.getFirstVisiblePosition() + list.isInTouchMode());
		pull(list);
		for (int k = 0; k < 50; k++) { Thread.sleep(50); idle(); }
		System.out.println("DBG after pull rows " + rows(list) + " first " + list.getFirstVisiblePosition());
		waitFor(() -> rows(list) == 8);
	}

	@Test
	public void myMoneyShowsAccountRecordsVoucherAndWithdraws() throws Exception {
		String key = loginDriver();
		for (int i = 0; i < 11; i++) api("takemoney", "{\"key\":\"" + key + "\",\"amount\":\"1\"}");
		PersonalCenter pc = center("张师傅");
		click(pc, R.id.myMoney);
		MyMoney money = (MyMoney) follow(pc);
		ListView logs = money.findViewById(R.id.logs);
		waitFor(() -> text(money, R.id.account_int_2).equals("139.") && logs.getAdapter() != null && rows(logs) == 10);
		assertEquals("50", text(money, R.id.account_float_2));
		assertEquals("20.", text(money, R.id.account_int_1));
		assertEquals("00", text(money, R.id.account_float_1));
		loadMore(logs);
		waitFor(() -> rows(logs) == 11);
		click(money, R.id.mymoney_gethongbao);
		waitFor(() -> text(money, R.id.account_int_2).equals("144."));
		click(money, R.id.getCash);
		Intent i = shadowOf(money).getNextStartedActivity();
		assertEquals(GetMoney.class, shadowOf(i).getIntentClass());
		assertEquals(144.5f, i.getFloatExtra("money", 0), 0.001);
	}

	@Test
	public void withdrawWithoutAccountBindsItFirst() throws Exception {
		String phone = "13811112222";
		api("sms", "{\"phone\":\"" + phone + "\"}");
		JSONObject reg = new JSONObject();
		reg.putAll(java.util.Map.of("mobile", phone, "code", server.lastSmsCode(phone), "password", "123456", "name", "赵师傅", "accountType", ""));
		assertTrue(api("reg_v3", reg.toJSONString()).getBooleanValue("Success"));
		JSONObject d = api("login", "{\"phone\":\"" + phone + "\",\"password\":\"123456\"}").getJSONObject("Data");
		PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "mUserKey", d.getString("Key"));
		PreferenceUtil.put(RuntimeEnvironment.getApplication(), "mUserId", d.getIntValue("Id"));
		PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "isFirstRun", false);
		PersonalCenter pc = center("赵师傅");
		click(pc, R.id.myMoney);
		MyMoney money = (MyMoney) follow(pc);
		click(money, R.id.getCash);
		Intent bindIntent = shadowOf(money).peekNextStartedActivity();
		assertEquals(1, bindIntent.getIntExtra("type", 0));
		Activity bind = follow(money);
		assertTrue(bind instanceof RegisterAccountType);
		assertEquals("赵师傅", text(bind, R.id.account_name));
		type(bind, R.id.account_number, "13811112222");
		click(bind, R.id.account_next);
		waitFor(bind::isFinishing);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(bind).getResultCode());
		shadowOf(money).receiveResult(bindIntent, Activity.RESULT_CANCELED, shadowOf(bind).getResultIntent());
		waitFor(() -> {
			click(money, R.id.getCash);
			return started(money) == GetMoney.class;
		});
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
		assertEquals("支付宝", text(get, R.id.bank_name));
		assertEquals("13800000000", text(get, R.id.bankCard_num));
		assertTrue(text(get, R.id.ps_money).contains("150.5"));
		click(get, R.id.setmoney_phone);
		Intent dial = shadowOf(get).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000012345", dial.getDataString());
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
		assertEquals(50.5, api("account", "{\"key\":\"" + key + "\"}").getJSONObject("Data").getDoubleValue("Available"), 0.001);
	}

	/** What the pay page's browser does: loads the URL (following the redirect) and reports the page it ends on. */
	static void browse(Activity paying, String url) throws Exception {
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
		Activity choose = follow(money);
		assertTrue(choose instanceof MessageMoneyPay);
		click(choose, R.id.pay_100);
		PayBank bank = (PayBank) follow(choose);
		assertEquals("100", text(bank, R.id.payinfo_num_tv));
		waitFor(() -> "请选择相应的支付方式，进行充值！".equals(toast()));
		// the billing stand-in answers unpaid: the retry dialog
		click(bank, R.id.pay_alipayapp_ry);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("支付失败", shadowOf(retry).getTitle().toString());
		retry.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		click(bank, R.id.pay_alipayweb_ry);
		waitFor(() -> shadowOf(bank).peekNextStartedActivity() != null);
		Intent payIntent = shadowOf(bank).peekNextStartedActivity();
		Activity paying = follow(bank);
		String url = payIntent.getStringExtra("url");
		assertEquals(url, shadowOf((WebView) paying.findViewById(R.id.webpay)).getLastLoadedUrl());
		browse(paying, url);
		assertFalse(paying.isFinishing());
		server.setAlipayPaid(url.substring(url.indexOf("order=") + 6));
		browse(paying, url);
		assertTrue(paying.isFinishing());
		shadowOf(bank).receiveResult(payIntent, shadowOf(paying).getResultCode(), shadowOf(paying).getResultIntent());
		System.out.println("DBG result " + shadowOf(paying).getResultCode() + " " + shadowOf(paying).getResultIntent().getExtras());
		for (int k = 0; k < 50; k++) { Thread.sleep(50); idle(); }
		System.out.println("DBG toast " + toast());
		waitFor(bank::isFinishing);
		assertEquals("支付成功", toast());
		assertEquals(Activity.RESULT_OK, shadowOf(bank).getResultCode());
	}

	@Test
	public void setPriceTooLittleFeeOpensTopUp() throws Exception {
		loginDriver();
		PushMode mode = new PushMode();
		mode.setType("1");
		mode.setStartLat("39.9");
		mode.setStartLng("116.4");
		mode.setEndLat("");
		mode.setEndLng("");
		mode.setVoiceFile("");
		mode.setStartTime("");
		SetPrice price = launch(SetPrice.class, new Intent(RuntimeEnvironment.getApplication(), SetPrice.class).putExtra("mode", mode));
		ReturnMode reply = new ReturnMode();
		reply.setMsg("司机信息费用不足");
		price.onMessage(103, reply);
		idle();
		assertEquals(MessageMoneyPay.class, started(price));
		assertTrue(price.isFinishing());
	}
}
