/*
 * Drives the app's start and sign-in flows in Robolectric: each test launches activities, acts on
 * their views and then checks the next started activity, the stored preferences and the toasts.
 * start() resolves the launcher activity through the package manager, so the tests follow whatever
 * the manifest marks as launcher. key() reads the stored user key, which most checks use to tell a
 * logged-in state from a logged-out one. The tests share the application's preferences and static
 * fields such as AppContext.ready, AppContext.pushSocket and ActivityList.listeners, so several
 * tests first set isFirstRun or log in to put that state where they need it.
 */
package com.lanrono.driver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.EditText;

import com.example.aapinche_driver.R;
import com.lanrono.android.cofig.StringCodec;
import com.lanrono.driver.activity.HomePageOne;
import com.lanrono.driver.activity.Login;
import com.lanrono.driver.activity.MainPageActivity;
import com.lanrono.driver.activity.WelcomePage;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.app.DeviceIdProvider;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.push.ActivityList;
import com.lanrono.driver.push.HomePageView;
import com.lanrono.driver.server.MessageService;
import com.lanrono.driver.server.PinCheService;
import com.lanrono.driver.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartLoginTest extends AppTestBase {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the manifest's launcher activity, as Android does. */
	static Activity start() throws Exception {
		// The package restricts resolution to this app's own launcher, and the resolved class name
		// is then copied onto the intent so the activity receives an explicit intent.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		ResolveInfo info = app().getPackageManager().resolveActivity(launch, 0);
		launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		// asSubclass turns the resolved name into an Activity class for launch and throws
		// ClassCastException if the manifest names something that is not an activity.
		return launch(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch);
	}

	static String key() {
		return PreferenceUtil.getString(app(), "mUserKey", "");
	}

	/**
	 * getNextStartedActivity removes the intent it returns from the application's queue, so
	 * repeated calls walk the queue and give null once it is drained.
	 */
	static Intent nextStarted() {
		return shadowOf(app()).getNextStartedActivity();
	}

	static int dotColor(Activity a, int id) {
		// Reads the solid fill of a page-indicator view: the cast expects a GradientDrawable
		// background, and its ColorStateList's default color is what gets compared.
		return ((GradientDrawable) a.findViewById(id).getBackground()).getColor().getDefaultColor();
	}

	@Test
	public void firstRunShowsWelcomePagesThenLogin() throws Exception {
		Activity main = start();
		// On first run the launcher activity finishes at once and hands over to the welcome pages.
		assertTrue(main.isFinishing());
		// the device id is this install's own: every phone reports the same placeholder MAC address
		assertEquals(StringCodec.encode(DeviceIdProvider.getInstallationId(app())), PreferenceUtil.getString(app(), "uuid", ""));
		Activity welcome = follow(main);
		assertTrue(welcome instanceof WelcomePage);
		// The default passed here is true, so this passes only if reaching the welcome pages
		// actually stored false.
		assertFalse(PreferenceUtil.getBoolean(app(), "isFirstRun", true));
		ViewPager pager = welcome.findViewById(R.id.course_viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		int[] dots = { R.id.page0_select, R.id.page1_select, R.id.page2_select, R.id.page3_select };
		for (int page = 0; page < 4; page++) {
			// Switching without animation makes the page change immediate before the dots are
			// read.
			pager.setCurrentItem(page, false);
			idle();
			// Exactly one dot, the one whose index equals the current page, has the first color
			// and the other three have the second; for example, on page 2 only page2_select
			// differs.
			for (int d = 0; d < 4; d++)
				assertEquals("page " + page + " dot " + d, d == page ? 0xFFE52F17 : 0xFFCCCCCC, dotColor(welcome, dots[d]));
		}
		click(welcome, R.id.im_kaishi);
		assertTrue(welcome.isFinishing());
		assertTrue(follow(welcome) instanceof Login);
	}

	@Test
	public void laterRunsShowLoginRegisterOrHome() throws Exception {
		PreferenceUtil.putBoolean(app(), "isFirstRun", false);
		Activity main = start();
		// With isFirstRun false and no key stored, the launcher stays open and offers login.
		assertFalse(main.isFinishing());
		assertEquals("登录", text(main, R.id.main_login));
		click(main, R.id.main_login);
		assertTrue(follow(main) instanceof Login);
		loginDriver();
		// Once a driver key is stored, the launcher finishes and starts HomePageOne directly.
		Activity again = start();
		assertTrue(again.isFinishing());
		assertEquals(HomePageOne.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void loginChecksInputThenLogsIn() throws Exception {
		PreferenceUtil.putBoolean(app(), "isFirstRun", false);
		Activity main = start();
		click(main, R.id.main_login);
		Activity login = follow(main);
		assertNull(login.getCurrentFocus());
		// With no focused view, the touch handler returns false and leaves the event unconsumed.
		assertFalse(login.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0))); // no keyboard to hide
		// Each row holds a phone, a password and the toast expected. Phones of 10 and 12 digits
		// fail the format check, and passwords of 5 and 17 characters fail the length checks,
		// while the valid logins below use 11 digits and 6 characters.
		String[][] bad = { { "", "123456", "手机号或密码为空！" }, { "13800000000", "", "手机号或密码为空！" },
				{ "1380000000", "123456", "您的手机号格式有误！" }, { "138000000001", "123456", "您的手机号格式有误！" },
				{ "13800000000", "12345", "您的密码位数小于规定格式！" }, { "13800000000", "12345678901234567", "您的密码位数大于规定格式！" } };
		for (String[] b : bad) {
			type(login, R.id.phoneNum, b[0]);
			type(login, R.id.password, b[1]);
			click(login, R.id.next_btn_5);
			assertEquals(b[0] + "/" + b[1], b[2], toast());
		}
		assertNull("nothing sent", ShadowDialog.getLatestDialog());
		// A stored phone would mean a request had gone through, so an empty value shows the
		// rejected input stopped before the server.
		assertEquals("", PreferenceUtil.getString(app(), "phone", ""));

		type(login, R.id.phoneNum, "13800000000");
		type(login, R.id.password, "654321");
		click(login, R.id.next_btn_5);
		// A wrong password gets the server's error toast and stores no key, but the phone is kept,
		// as the relaunch below shows by prefilling it.
		waitFor(() -> "密码错误".equals(toast()));
		assertEquals("", key());

		login = launch(Login.class);
		assertEquals("13800000000", text(login, R.id.phoneNum));
		type(login, R.id.password, "123456");
		((EditText) login.findViewById(R.id.password)).getText().insert(2, "密"); // typed mid-text: the edit is undone
		assertEquals("123456", text(login, R.id.password));
		// The flag is cleared first so the wait below ends only when this login completes, not an
		// earlier one.
		AppContext.ready = false;
		click(login, R.id.next_btn_5);
		waitFor(() -> AppContext.ready);
		assertFalse(key().isEmpty());
		assertEquals(1001, PreferenceUtil.getInt(app(), "mUserId", 0));
		assertTrue(login.isFinishing());
		// Passing 0 matches an intent that carries no exit extra, i.e. a plain start rather than a
		// forced logout.
		assertTrue(started(HomePageOne.class, 0));
	}

	@Test
	public void exitExtraShowsDialogAndClearsKey() throws Exception {
		String[] messages = { "网络异常,请重新登录!", "账号认证失败请重新登录!" };
		for (int i = 0; i < 2; i++) {
			loginDriver();
			// The exit values 1000 and 1001 pick the two messages in order, and in both cases the
			// stored key is already cleared while the dialog shows.
			launch(Login.class, new Intent(app(), Login.class).putExtra("exit", 1000 + i));
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals(messages[i], shadowOf(dialog).getMessage().toString());
			assertEquals("", key());
			// The positive button only closes the dialog; the loop then logs in again for the next
			// code.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void logoutFromSettings() throws Exception {
		loginDriver();
		Activity home = follow(start());
		assertTrue(home instanceof HomePageOne);
		// The socket is held here so its reconnect flag can still be checked after AppContext
		// drops its reference.
		ActivityList socket = AppContext.pushSocket;
		assertNotNull(socket);
		click(home, R.id.personal_center);
		Activity center = follow(home);
		click(center, R.id.more);
		Activity settings = follow(center);
		click(settings, R.id.exit);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("", key());
		assertNull(AppContext.pushSocket);
		// A logout must both clear the static reference and stop the old socket from reconnecting.
		assertFalse(socket.reconnect);
		for (Activity a : new Activity[] { home, center, settings })
			assertTrue(a.getClass().getSimpleName(), a.isFinishing());
		Activity shown = follow(settings);
		assertTrue(shown instanceof MainPageActivity && !shown.isFinishing());
		Intent stopped;
		// getNextStoppedService drains the stopped-service queue, skipping other services, so
		// stopped ends null only if PinCheService was never stopped.
		while ((stopped = shadowOf(app()).getNextStoppedService()) != null
				&& !stopped.getComponent().getClassName().equals(PinCheService.class.getName()))
			;
		assertNotNull("PinCheService stopped", stopped);
	}

	/** Takes started activities off the queue until one of the type (with the given "exit" extra) shows up. */
	static boolean started(Class<?> type, int exit) {
		// Every intent passed over is consumed, so later calls cannot see activities skipped here;
		// the result is false once the queue is empty.
		for (Intent next; (next = nextStarted()) != null;)
			if (next.getComponent().getClassName().equals(type.getName()) && next.getIntExtra("exit", 0) == exit) return true;
		return false;
	}

	@Test
	public void staleKeyOrKickLogsOutToLogin() throws Exception {
		// the session check after a kick: another device logs in while this one is on the home screen
		List<Integer> codes = new CopyOnWriteArrayList<>();
		// Messages arrive off the test thread, so codes is a copy-on-write list that waitFor can
		// poll safely.
		ActivityList.listeners.add(new HomePageView() {
			public void onMessage(int code, ReturnMode result) {
				codes.add(code);
			}

			public void onNetworkChanged(boolean connected) {
			}
		});
		loginDriver();
		Activity home = follow(start());
		Robolectric.buildService(MessageService.class).create();
		waitFor(() -> codes.contains(102)); // the socket knows this driver
		// A second login to the same account through the API replaces this device's key; the
		// socket then reports 111, and the app opens Login with exit 1000.
		api("login", "{\"phone\":\"13800000000\",\"password\":\"123456\"}");
		waitFor(() -> started(Login.class, 1000));
		assertTrue(codes.contains(111));
		assertEquals("", key());
		assertTrue(home.isFinishing());
		// any reply "AppKey错误": the app starts with a key the server no longer knows
		while (nextStarted() != null) ;
		// With the queue emptied above, started() sees only this relaunch; the API login right
		// after loginDriver leaves the stored key stale before start.
		loginDriver();
		api("login", "{\"phone\":\"13800000000\",\"password\":\"123456\"}");
		home = follow(start());
		waitFor(() -> started(Login.class, 1000));
		assertEquals("", key());
		assertTrue(home.isFinishing());
	}
}
