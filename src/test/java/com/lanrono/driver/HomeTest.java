package com.lanrono.driver;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.aapinche_driver.R;
import com.lanrono.driver.activity.BaseWebViewActivity;
import com.lanrono.driver.activity.GetCaseSuccess;
import com.lanrono.driver.activity.HomePageOne;
import com.lanrono.driver.activity.Login;
import com.lanrono.driver.activity.MyOrders;
import com.lanrono.driver.activity.PersonalCenter;
import com.lanrono.driver.activity.SettingMoreActivity;
import com.lanrono.driver.activity.TuiGuang;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.app.AppUtils;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.customview.GrabDialog;
import com.lanrono.driver.push.ActivityList;
import com.lanrono.driver.push.HomePageView;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.server.MessageService;
import com.lanrono.driver.server.PinCheService;
import com.lanrono.driver.util.CoordinateUtils;
import com.lanrono.driver.util.PreferenceUtil;
import com.lanrono.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {
	final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void players() {
		// Android's MediaPlayer.create plays the app's raw sounds; Robolectric's needs to be told they exist.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toas_text)).getText().toString();
	}

	static <T extends Dialog> T dialog(Class<T> type) {
		for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return type.cast(d);
		return null;
	}

	HomePageOne home() throws Exception {
		HomePageOne home = launch(HomePageOne.class);
		waitFor(() -> text(home, R.id.driver_name).equals("张师傅"));
		return home;
	}

	/** The driver as the stand-in server keeps it. */
	JSONObject serverDriver() throws Exception {
		Field f = StandInServer.class.getDeclaredField("store");
		f.setAccessible(true);
		Object store = f.get(server);
		Field d = store.getClass().getDeclaredField("drivers");
		d.setAccessible(true);
		return ((JSONArray) d.get(store)).getJSONObject(0);
	}

	@Test
	public void job1_homeShowsDriverInitCacheAndCurrentOrder() throws Exception {
		String key = loginDriver();
		ActivityController<HomePageOne> c = Robolectric.buildActivity(HomePageOne.class).setup();
		HomePageOne home = c.get();
		waitFor(() -> text(home, R.id.driver_name).equals("张师傅"));
		assertEquals("铁牌会员", text(home, R.id.level));
		assertEquals("0秒 0% 0%", text(home, R.id.response_time) + " " + text(home, R.id.success_persent) + " " + text(home, R.id.ontime_persent));
		assertEquals("0 0 0", text(home, R.id.orders_num) + " " + text(home, R.id.money_num) + " " + text(home, R.id.not_complete_order_num));
		assertEquals("您还有 0.0 个赚钱任务", text(home, R.id.tuiguang_num));
		Button over = home.findViewById(R.id.over);
		assertEquals("已开", over.getText().toString());
		assertEquals(home.getResources().getColor(R.color.text_red), over.getCurrentTextColor());
		assertEquals("", home.findViewById(R.id.head).getTag());
		// a current order with an id opens GetCaseSuccess
		waitFor(() -> ActivityList.heartbeatReplied);
		int demand = server.postDemand(2001, "国贸", 39.909, 116.46, "西单", 39.907, 116.374, "").getIntValue("Data");
		AppContext.bootstrap.send(JsonParser.buildQuote(key, demand, 1001, "30", "9", "28", home));
		waitFor(() -> server.chooseDriver(demand, 1001).getBooleanValue("Success"));
		c.pause().resume();
		waitFor(() -> text(home, R.id.not_complete_order_num).equals("1"));
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(GetCaseSuccess.class.getName(), next.getComponent().getClassName());
		assertEquals(30.0, Double.parseDouble(String.valueOf(((com.lanrono.driver.Entity.Order) next.getSerializableExtra("mode")).getMoney())), 0.01);
		// a failed request shows the cached copy
		server.stop();
		HomePageOne again = launch(HomePageOne.class);
		waitFor(() -> "网络异常，请稍后重试".equals(toast()));
		assertEquals("张师傅 1", text(again, R.id.driver_name) + " " + text(again, R.id.not_complete_order_num));
	}

	@Test
	public void job2_acceptButtonFlipsState() throws Exception {
		loginDriver();
		HomePageOne home = home();
		Button over = home.findViewById(R.id.over);
		click(home, R.id.over);
		waitFor(() -> over.getText().toString().equals("已关"));
		assertEquals(home.getResources().getColor(R.color.text_gray), over.getCurrentTextColor());
		assertEquals(2, serverDriver().getIntValue("State"));
		assertEquals(R.raw.stop, shadowOf(AppUtils.mediaPlayer).getSourceResId());
		assertTrue(AppUtils.mediaPlayer.isPlaying());
		click(home, R.id.over);
		waitFor(() -> over.getText().toString().equals("已开"));
		assertEquals(home.getResources().getColor(R.color.text_red), over.getCurrentTextColor());
		assertEquals(1, serverDriver().getIntValue("State"));
		assertEquals(R.raw.start, shadowOf(AppUtils.mediaPlayer).getSourceResId());
	}

	@Test
	public void job3_modeButtonOpensGrabDialog() throws Exception {
		loginDriver();
		HomePageOne home = Robolectric.buildActivity(HomePageOne.class).create().get();
		click(home, R.id.model);
		assertEquals("请稍后再试", toast());
		assertNull(dialog(GrabDialog.class));
		waitFor(() -> text(home, R.id.driver_name).equals("张师傅"));
		click(home, R.id.model);
		GrabDialog grab = dialog(GrabDialog.class);
		List<NumberPicker> pickers = pickers(grab.getWindow().getDecorView(), new ArrayList<>());
		assertEquals("1 7 19", pickers.get(0).getValue() + " " + pickers.get(1).getValue() + " " + pickers.get(2).getValue());
		pickers.get(0).setValue(3);
		pickers.get(1).setValue(8);
		pickers.get(2).setValue(20);
		grab.getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
		click(home, R.id.model);
		GrabDialog again = dialog(GrabDialog.class);
		assertNotSame(grab, again);
		pickers = pickers(again.getWindow().getDecorView(), new ArrayList<>());
		assertEquals("3 8 20", pickers.get(0).getValue() + " " + pickers.get(1).getValue() + " " + pickers.get(2).getValue());
	}

	static List<NumberPicker> pickers(View v, List<NumberPicker> out) {
		if (v instanceof NumberPicker) out.add((NumberPicker) v);
		else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) pickers(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	@Test
	public void job4_advertIconBannerAndLink() throws Exception {
		loginDriver();
		HomePageOne home = home();
		ImageView icon = home.findViewById(R.id.homepage_one_remind);
		waitFor(() -> icon.getVisibility() == View.VISIBLE);
		assertTrue(PreferenceUtil.getString(app, "adlist", "").contains("/service/award.html"));
		waitFor(() -> icon.getDrawable() != null);
		HomePageOne again = home();
		ImageView icon2 = again.findViewById(R.id.homepage_one_remind);
		waitFor(() -> icon2.getVisibility() == View.VISIBLE);
		Thread.sleep(300);
		idle();
		assertNull(icon2.getDrawable());
		click(again, R.id.homepage_one_remind);
		Dialog banner = ShadowDialog.getLatestDialog();
		assertTrue(banner.isShowing());
		ViewPager pager = (ViewPager) ((ViewGroup) banner.findViewById(android.R.id.content)).getChildAt(0);
		pager.getChildAt(0).performClick();
		idle();
		assertFalse(banner.isShowing());
		Activity web = follow(again);
		assertTrue(web instanceof BaseWebViewActivity);
		assertEquals("http://127.0.0.1:" + server.getHttpPort() + "/service/award.html",
				shadowOf((WebView) web.findViewById(R.id.base_webview)).getLastLoadedUrl());
	}

	@Test
	public void job5_noticeUpdateCheckAndForcedUpdate() throws Exception {
		loginDriver();
		System.setProperty("umeng.ForcingUpdateDriver_Android", "0.9,1.0");
		HomePageOne home = home();
		System.clearProperty("umeng.ForcingUpdateDriver_Android");
		assertEquals(0, PreferenceUtil.getInt(app, "forcingupdate", 0));
		assertTrue(home.noticeDialog.isShowing());
		home.noticeDialog.findViewById(R.id.notice_dialog_ok).performClick();
		idle();
		assertFalse(home.noticeDialog.isShowing());
		System.setProperty("umeng.ForcingUpdateDriver_Android", "0.9");
		HomePageOne again = home();
		System.clearProperty("umeng.ForcingUpdateDriver_Android");
		assertNull(again.noticeDialog);
		assertEquals(1, PreferenceUtil.getInt(app, "forcingupdate", 0));
		// the settings screen's update check: the stand-in answers "no update"
		click(again, R.id.personal_center);
		Activity center = follow(again);
		click(center, R.id.more);
		Activity settings = follow(center);
		assertTrue(settings instanceof SettingMoreActivity);
		click(settings, R.id.version_check);
		assertEquals("你当前安装的是最新版本", toast());
	}

	@Test
	public void job6_links() throws Exception {
		loginDriver();
		HomePageOne home = home();
		click(home, R.id.personal_center);
		assertTrue(follow(home) instanceof PersonalCenter);
		click(home, R.id.home_page_unorder_num_ly);
		Activity orders = follow(home);
		assertTrue(orders instanceof MyOrders);
		assertFalse(orders.findViewById(R.id.yuyue_tv).isEnabled());
		click(home, R.id.home_page_unmoney_ly);
		Activity award = follow(home);
		assertTrue(award instanceof TuiGuang);
		assertEquals("http://127.0.0.1:" + server.getHttpPort() + "/service/award.html",
				shadowOf((WebView) award.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	/** Records what the push connection hands its listeners. */
	static class Recorder implements HomePageView {
		final List<Integer> ids = new ArrayList<>();
		final List<Boolean> networks = new ArrayList<>();

		public void onMessage(int id, ReturnMode m) {
			ids.add(id);
		}

		public void onNetworkChanged(boolean up) {
			networks.add(up);
		}

		int count(int id) {
			int n = 0;
			for (int i : ids) if (i == id) n++;
			return n;
		}
	}

	@Test
	public void job7_pushConnectionHeartbeatReconnectAndKick() throws Exception {
		loginDriver();
		Recorder rec = new Recorder();
		org.robolectric.shadows.ShadowLog.stream = System.out;
		ActivityList.activities.add(rec);
		AppContext.latitude = "39.91";
		AppContext.longitude = "116.40";
		HomePageOne home = home();
		waitFor(() -> rec.count(102) == 1);
		assertTrue(AppContext.ready);
		Intent pinche = shadowOf(home).getNextStartedService();
		assertEquals(PinCheService.class.getName(), pinche.getComponent().getClassName());
		Robolectric.buildService(PinCheService.class, pinche).create();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("正在等待订单", shadowOf(shadowOf(nm).getNotification(100)).getContentText());
		// first heartbeat after 1 s, answered
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(ActivityList.heartbeatReplied);
		System.out.println("DBG0 " + rec.ids + " " + AppContext.bootstrap+ " " + System.identityHashCode(AppContext.bootstrap));
		try { waitFor(() -> ActivityList.heartbeatReplied); } catch (AssertionError e) { System.out.println("DBG1 " + rec.ids + " " + System.identityHashCode(AppContext.bootstrap)); Thread.getAllStackTraces().forEach((t, st) -> { if (t.getName().startsWith("socket") || t.getName().startsWith("standin")) System.out.println("DBG T " + t.getName() + " " + java.util.Arrays.toString(st)); }); throw e; }
		assertEquals("39.91 116.40", serverDriver().getString("Lat") + " " + serverDriver().getString("Lng"));
		// next heartbeat 15 s later finds no reply: a new connection signs in again
		ActivityList first = AppContext.bootstrap;
		ActivityList.heartbeatReplied = false;
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertNotSame(first, AppContext.bootstrap);
		Thread.sleep(2000); idle(); System.out.println("DBG " + rec.ids + " " + AppContext.bootstrap);
		waitFor(() -> rec.count(102) == 2);
		// the network goes away and comes back
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo up = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertNull(AppContext.bootstrap);
		assertTrue(rec.networks.contains(false));
		shadowOf(cm).setActiveNetworkInfo(up);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertNotNull(AppContext.bootstrap);
		waitFor(() -> rec.count(102) == 3);
		// MessageService listens; a kick (the driver logged in elsewhere) runs the session check
		Robolectric.buildService(MessageService.class).create();
		api("login", "{\"phone\":\"13800000000\",\"password\":\"123456\"}");
		waitFor(() -> rec.count(111) == 1);
		waitFor(() -> AppContext.getUserKey().equals(""));
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		assertEquals(1000, login.getIntExtra("exit", 0));
	}

	@Test
	public void job8_locationFromStandInAndGps() throws Exception {
		loginDriver();
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(39.9087, 116.3975, 1000));
		idle();
		assertEquals("39.9087 116.3975", AppContext.latitude + " " + AppContext.longitude);
		assertEquals("39.9087 116.3975", PreferenceUtil.getString(app, "lat", "") + " " + PreferenceUtil.getString(app, "lng", ""));
		assertEquals("北京市", PreferenceUtil.getString(app, "city", ""));
		Robolectric.buildService(PinCheService.class).create();
		Thread.sleep(300);
		idle();
		shadowOf(lm).simulateLocation(fix(31.2304, 121.4737, 2000));
		idle();
		double[] gcj = new double[2];
		CoordinateUtils.transform(31.2304, 121.4737, gcj);
		assertEquals(gcj[0] + " " + gcj[1], AppContext.latitude + " " + AppContext.longitude);
		assertEquals(31.2285, gcj[0], 0.0001);
		assertEquals(121.4782, gcj[1], 0.0001);
		CoordinateUtils.transform(48.85, 2.35, gcj);
		assertArrayEquals(new double[] { 48.85, 2.35 }, gcj, 0);
	}

	static Location fix(double lat, double lng, long time) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis() + time);
		l.setAccuracy(5);
		return l;
	}
}
