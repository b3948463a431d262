/*
 * Exercises the home screen after a direct login against a StandInServer: the loaded driver card
 * and its cached copy, the on/off button and its sounds, the order-mode wheels, the advert banner,
 * the update notice, the links to other screens, the push connection's heartbeat and reconnects,
 * and location updates. Most tests start with loginDriver() and home(), then act through the UI or
 * the server and wait for replies on the main looper. The server's store is read back through
 * reflection to check what the app reported.
 */
package com.lanrono.driver;

import android.app.*;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.aapinche_driver.R;
import com.lanrono.driver.Entity.Order;
import com.lanrono.driver.activity.*;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.app.AppUtils;
import com.lanrono.driver.bean.PushMode;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.customview.GrabDialog;
import com.lanrono.driver.push.*;
import com.lanrono.driver.server.MessageService;
import com.lanrono.driver.server.PinCheService;
import com.lanrono.driver.util.CoordinateUtils;
import com.lanrono.driver.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

public class HomeTest extends AppTestBase {
	/**
	 * The Robolectric application, the same object the activities and services under test use.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void sounds() { // Robolectric's MediaPlayer.create must be told that the raw sounds exist
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	/**
	 * Joins the texts of the given views with single spaces, so one assertEquals can cover a whole
	 * row of fields; an empty text shows up as two adjacent spaces.
	 */
	static String texts(Activity a, int... ids) {
		List<String> l = new ArrayList<>();
		for (int id : ids) l.add(text(a, id));
		return String.join(" ", l);
	}

	static GrabDialog grabDialog() {
		// Returns the first GrabDialog still showing, skipping earlier dialogs that were
		// dismissed; null when none is open.
		for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof GrabDialog && d.isShowing()) return (GrabDialog) d;
		return null;
	}

	/** The shown GrabDialog's three wheels: their values, after setting them to the given ones if any. */
	static String wheels(int... set) {
		// Depends on the dialog's layout: the custom frame's first child is a row, and each of the
		// row's first three children holds a NumberPicker as its second child.
		ViewGroup row = (ViewGroup) ((ViewGroup) grabDialog().findViewById(android.R.id.custom)).getChildAt(0);
		List<String> l = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			NumberPicker p = (NumberPicker) ((ViewGroup) row.getChildAt(i)).getChildAt(1);
			// When values are given there must be at least three; each one is set before its value
			// is read back.
			if (set.length > 0) p.setValue(set[i]);
			l.add("" + p.getValue());
		}
		return String.join(" ", l);
	}

	static HomePageOne home() throws Exception {
		HomePageOne home = launch(HomePageOne.class);
		// Returns only once the driver name loaded from the server is on screen.
		waitFor(() -> text(home, R.id.driver_name).equals("张师傅"));
		return home;
	}

	/** The seeded driver as the stand-in server keeps it (the location that heartbeats report). */
	JSONObject serverDriver() {
		// The store keeps drivers as a JSONArray, and the seeded driver is its first entry.
		return ((JSONArray) getField(store(), "drivers")).getJSONObject(0);
	}

	@Test
	public void homeShowsDriverInitCachedCopyAndCurrentOrder() throws Exception {
		// The key is needed later to sign the quote sent over the push socket.
		String key = loginDriver();
		// Keeps the controller, not just the activity, so the same screen can be paused and
		// resumed below.
		ActivityController<HomePageOne> c = Robolectric.buildActivity(HomePageOne.class).setup();
		HomePageOne home = c.get();
		waitFor(() -> text(home, R.id.driver_name).equals("张师傅"));
		// A new driver: every count, rate and amount starts at zero.
		assertEquals("注册会员 0秒 0% 0% 0 0 0 您还有 0 个赚钱任务", texts(home, R.id.level, R.id.response_time, R.id.success_persent,
				R.id.ontime_persent, R.id.orders_num, R.id.money_num, R.id.not_complete_order_num, R.id.tuiguang_num));
		Button over = home.findViewById(R.id.over);
		assertEquals("已开", over.getText().toString());
		assertEquals(home.getResources().getColor(R.color.text_red), over.getCurrentTextColor());
		assertEquals("", home.findViewById(R.id.head).getTag());
		// a current order with an id opens GetCaseSuccess, which fetches the passenger's recording
		waitFor(() -> ActivityList.heartbeatReplied);
		byte[] recording = {1, 2, 3};
		// Posted by passenger 2001 with no start time and bonus 0; Data holds the new demand's id.
		int demand = server.postDemand(2001, "国贸", 39.909, 116.46, "西单", 39.907, 116.374, "", 0, recording).getIntValue("Data");
		// The quote for driver 1001 travels over the app's own push connection.
		AppContext.pushSocket.send(JsonParser.buildQuote(key, demand, 1001, "30", "9", "28", home));
		JSONObject[] chosen = new JSONObject[1];
		// Retried until the server has taken the quote. The array keeps the last reply so its
		// Data, the order id, can be checked below.
		waitFor(() -> (chosen[0] = server.chooseDriver(demand, 1001)).getBooleanValue("Success"));
		// After pause and resume the unfinished-order count must reach 1.
		c.pause().resume();
		waitFor(() -> text(home, R.id.not_complete_order_num).equals("1"));
		// peek leaves the intent queued, so follow() below can still open it.
		Intent next = shadowOf(home).peekNextStartedActivity();
		assertEquals(GetCaseSuccess.class.getName(), next.getComponent().getClassName());
		assertEquals(chosen[0].getIntValue("Data"), ((Order) next.getSerializableExtra("mode")).getID());
		// Mounted storage lets the order screen write the recording to disk.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity order = follow(home);
		assertEquals(View.VISIBLE, order.findViewById(R.id.end_voice_ry).getVisibility());
		// The path is the voice_path string resource plus the demand id.
		File voice = new File(app.getString(R.string.voice_path), demand + ".wav");
		waitFor(voice::exists);
		assertArrayEquals(recording, Files.readAllBytes(voice.toPath()));
		// delete() fails on a folder that is not empty, which ends the loop at the first folder
		// still holding files.
		for (File f = voice; f.delete(); f = f.getParentFile()) ; // and the folders it made, when empty
		// a failed request shows the cached copy
		server.stop();
		// With the server down, this launch's requests fail and the screen falls back to what the
		// first launch saved.
		HomePageOne again = launch(HomePageOne.class);
		waitFor(() -> "网络异常，请稍后重试".equals(toast()));
		assertEquals("张师傅 1", texts(again, R.id.driver_name, R.id.not_complete_order_num));
	}

	@Test
	public void acceptButtonFlipsStateWithSound() throws Exception {
		// The push queued below, before switching off, must be gone afterwards.
		loginDriver();
		HomePageOne home = home();
		Button over = home.findViewById(R.id.over);
		PushQueue.getInstance().addPush(new PushMode()); // a push waiting in the queue is dropped
		click(home, R.id.over);
		waitFor(() -> over.getText().toString().equals("已关"));
		assertEquals(home.getResources().getColor(R.color.text_gray), over.getCurrentTextColor());
		// State 2 on the server goes with the gray "off" button, and State 1 with the red "on"
		// button below.
		assertEquals(2, serverDriver().getIntValue("State"));
		assertTrue(PushQueue.getInstance().isEmpty());
		// Kept so that after the next sound the old player can be checked for release.
		MediaPlayer stop = AppUtils.mediaPlayer;
		assertEquals(R.raw.stop, shadowOf(stop).getSourceResId());
		click(home, R.id.over);
		waitFor(() -> over.getText().toString().equals("已开"));
		assertEquals(home.getResources().getColor(R.color.text_red), over.getCurrentTextColor());
		assertEquals(1, serverDriver().getIntValue("State"));
		assertEquals(R.raw.start, shadowOf(AppUtils.mediaPlayer).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(stop).getState()); // the last sound's player is released
	}

	@Test
	public void modeButtonAsksAgainThenOpensGrabDialog() throws Exception {
		loginDriver();
		// Only create() runs, so the data has not arrived when the mode button is first pressed.
		HomePageOne home = Robolectric.buildActivity(HomePageOne.class).create().get(); // nothing loaded yet
		click(home, R.id.model);
		// Without loaded data the button shows this toast instead of opening the dialog.
		assertEquals("请稍后再试", toast());
		assertNull(grabDialog());
		waitFor(() -> text(home, R.id.driver_name).equals("张师傅"));
		click(home, R.id.model);
		GrabDialog grab = grabDialog();
		assertEquals("1 7 19", wheels()); // type, start and end hour as loaded
		assertEquals("3 8 20", wheels(3, 8, 20));
		// Confirming saves the three values; reopening builds a new dialog that starts from them.
		grab.getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
		click(home, R.id.model);
		assertNotSame(grab, grabDialog());
		assertEquals("3 8 20", wheels());
	}

	@Test
	public void advertIconBannerOnlyWhenChangedAndLink() throws Exception {
		loginDriver();
		ImageView icon = home().findViewById(R.id.homepage_one_remind);
		waitFor(() -> { // Picasso hands on its results in batches every 200 ms of the (paused) clock
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return icon.getVisibility() == View.VISIBLE && icon.getDrawable() != null;
		});
		// The advert list is cached in preferences under adlist.
		assertTrue(PreferenceUtil.getString(app, "adlist", "").contains("/service/award.html"));
		HomePageOne again = home();
		ImageView same = again.findViewById(R.id.homepage_one_remind);
		waitFor(() -> same.getVisibility() == View.VISIBLE);
		// Real time passes for any loading threads first, then 400 ms of looper time delivers
		// whatever they produced.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertNull(same.getDrawable()); // unchanged list: no banner load
		click(again, R.id.homepage_one_remind);
		Dialog banner = ShadowDialog.getLatestDialog();
		// The banner dialog's content is a ViewPager; clicking its first page must close the
		// dialog and open the link.
		ViewPager pager = (ViewPager) ((ViewGroup) banner.findViewById(android.R.id.content)).getChildAt(0);
		pager.getChildAt(0).performClick();
		idle();
		assertFalse(banner.isShowing());
		Activity web = follow(again);
		assertTrue(web instanceof BaseWebViewActivity);
		// The advert link is served from the StandInServer's web address.
		assertEquals("http://127.0.0.1:" + server.getHttpPort() + "/service/award.html",
				shadowOf((WebView) web.findViewById(R.id.base_webview)).getLastLoadedUrl());
	}

	static HomePageOne homeWithExemptVersions(String versions) throws Exception {
		// The property is set only while home() loads and is cleared in finally, so later tests
		// never see a value.
		System.setProperty("umeng.ForcingUpdateDriver_Android", versions);
		try {
			return home();
		} finally {
			System.clearProperty("umeng.ForcingUpdateDriver_Android");
		}
	}

	@Test
	public void noticeUntilReadAndForcedUpdate() throws Exception {
		loginDriver();
		HomePageOne home = homeWithExemptVersions("0.9,1.0");
		assertEquals(0, PreferenceUtil.getInt(app, "forcingupdate", 0));
		assertTrue(home.noticeDialog.isShowing());
		// Clicking OK closes the notice; the next launch shows none at all.
		home.noticeDialog.findViewById(R.id.notice_dialog_ok).performClick();
		assertFalse(home.noticeDialog.isShowing());
		// The two launches differ only in the version list, with and without 1.0, and only the
		// list without it sets forcingupdate to 1.
		HomePageOne again = homeWithExemptVersions("0.9");
		assertNull(again.noticeDialog);
		assertEquals(1, PreferenceUtil.getInt(app, "forcingupdate", 0));
	}

	@Test
	public void links() throws Exception {
		loginDriver();
		HomePageOne home = home();
		click(home, R.id.personal_center);
		assertTrue(follow(home) instanceof PersonalCenter);
		// Each click is followed at once, since follow() takes the intent that was just started.
		click(home, R.id.home_page_unorder_num_ly);
		Activity orders = follow(home);
		assertTrue(orders instanceof MyOrders);
		assertFalse(orders.findViewById(R.id.yuyue_tv).isEnabled()); // the booked tab is the selected one
		click(home, R.id.home_page_unmoney_ly);
		assertTrue(follow(home) instanceof TuiGuang);
	}

	/** Records the push codes that listeners get (-1: network lost), and the connection current at each sign-in. */
	static class Recorder implements HomePageView {
		/**
		 * Codes in arrival order; network changes are recorded as 0 for up and -1 for down.
		 */
		final List<Integer> ids = new ArrayList<>();
		final List<ActivityList> signedIn = new ArrayList<>();

		public void onMessage(int id, ReturnMode m) {
			ids.add(id);
			// Only a successful 102 reply counts as a sign-in, and the connection current at that
			// moment is kept.
			if (id == 102 && m.getSuccess()) signedIn.add(AppContext.pushSocket);
		}

		public void onNetworkChanged(boolean up) {
			ids.add(up ? 0 : -1);
		}

		boolean signedIn(ActivityList connection) { // by identity: empty ActivityLists are equal lists
			return connection != null && signedIn.stream().anyMatch(c -> c == connection);
		}
	}

	@Test
	public void pushConnectionHeartbeatReconnectAndKick() throws Exception {
		loginDriver();
		Recorder rec = new Recorder();
		// Added before the home screen starts, so the very first sign-in is recorded.
		ActivityList.listeners.add(rec);
		// The static location that the first heartbeat must carry to the server.
		AppContext.latitude = "39.91";
		AppContext.longitude = "116.40";
		HomePageOne home = home();
		waitFor(() -> rec.signedIn(AppContext.pushSocket));
		// Robolectric records services the activity starts without creating them, so the test
		// builds PinCheService itself.
		Intent pinche = shadowOf(home).getNextStartedService();
		assertEquals(PinCheService.class.getName(), pinche.getComponent().getClassName());
		Robolectric.buildService(PinCheService.class, pinche).create();
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		// Notification 100 is checked once PinCheService has been created.
		assertEquals("正在等待订单", shadowOf(shadowOf(nm).getNotification(100)).getContentText());
		// the first heartbeat, after 1 s, carries the location and is answered
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Advancing the paused clock by 1 s fires the first heartbeat.
		main.idleFor(Duration.ofSeconds(1));
		waitFor(() -> "39.91 116.40".equals(serverDriver().getString("Lat") + " " + serverDriver().getString("Lng")));
		waitFor(() -> ActivityList.heartbeatReplied);
		assertEquals(MessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// 15 s later the last one counts as unanswered: a new connection signs in
		ActivityList first = AppContext.pushSocket;
		// Clearing the flag makes the pending heartbeat look unanswered, without touching the
		// server.
		ActivityList.heartbeatReplied = false;
		main.idleFor(Duration.ofSeconds(15));
		assertNotSame(first, AppContext.pushSocket);
		waitFor(() -> rec.signedIn(AppContext.pushSocket));
		// the network goes (the connection is dropped) and comes back (the next tick connects)
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		NetworkInfo up = cm.getActiveNetworkInfo();
		// No active network plus the CONNECTIVITY_ACTION broadcast acts as losing the network.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertNull(AppContext.pushSocket);
		assertTrue(rec.ids.contains(-1));
		shadowOf(cm).setActiveNetworkInfo(up);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Once the network is back, the reconnect waits for the next tick, so 15 s of clock are
		// advanced.
		main.idleFor(Duration.ofSeconds(15));
		waitFor(() -> rec.signedIn(AppContext.pushSocket));
		// MessageService listens; a kick (the driver logged in elsewhere) runs its session check
		Robolectric.buildService(MessageService.class).create();
		// A second login for the same driver opens a new session, and the old connection must then
		// receive code 111 and clear its key.
		api("login", "{\"phone\":\"13800000000\",\"password\":\"123456\"}");
		waitFor(() -> rec.ids.contains(111) && AppContext.getUserKey().equals(""));
		Intent login = shadowOf(app).getNextStartedActivity();
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		// exit 1000 is the extra that Login must receive on this path.
		assertEquals(1000, login.getIntExtra("exit", 0));
	}

	static Location fix(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		// Stamped with the current time, like a live fix.
		l.setTime(System.currentTimeMillis());
		return l;
	}

	@Test
	public void locationFromStandInAndGps() throws Exception {
		loginDriver();
		LocationManager lm = app.getSystemService(LocationManager.class);
		// These two calls alone supply the first location; nothing else is simulated before the
		// idle.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(39.9087, 116.3975));
		idle(); // AppContext's LocationService gets the stand-in's fix
		assertEquals("39.9087 116.3975", AppContext.latitude + " " + AppContext.longitude);
		// The location is also saved in preferences, together with the city name resolved for it.
		assertEquals("39.9087 116.3975 北京市", PreferenceUtil.getString(app, "lat", "") + " "
				+ PreferenceUtil.getString(app, "lng", "") + " " + PreferenceUtil.getString(app, "city", ""));
		Robolectric.buildService(PinCheService.class).create();
		Thread.sleep(300); // its poll thread's first ask reaches the main looper
		idle();
		// A second fix, delivered as a GPS update once PinCheService is up.
		shadowOf(lm).simulateLocation(fix(31.2304, 121.4737));
		idle();
		// a GPS (WGS-84) fix is stored in map coordinates (GCJ-02); outside China they are the same
		assertEquals(31.2285, Double.parseDouble(AppContext.latitude), 0.0001);
		assertEquals(121.4782, Double.parseDouble(AppContext.longitude), 0.0001);
		double[] out = new double[2];
		CoordinateUtils.transform(48.85, 2.35, out);
		assertArrayEquals(new double[] { 48.85, 2.35 }, out, 0);
		for (String p : lm.getAllProviders()) shadowOf(lm).setLastKnownLocation(p, null); // the poll thread outlives this test
	}
}
