/*
 * Shared base for the Robolectric app tests. Every test gets its own StandInServer on loopback
 * ports that are picked once per run. Teardown clears the app's static state so the next test
 * starts clean. Helpers drive the UI as a user would (type, click, follow the activity just
 * started) and then run the main looper, while waitFor polls for results that arrive from network
 * threads. api() and loginDriver() talk to the server directly, so a test can hold a session
 * without going through the login screen.
 */
package com.lanrono.driver;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.aapinche_driver.R;
import com.lanrono.driver.activity.HomePageOne;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.app.AppManager;
import com.lanrono.driver.push.ActivityList;
import com.lanrono.driver.util.PreferenceUtil;
import com.lanrono.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Each test gets a fresh stand-in server (same loopback ports all run long, as the app caches its settings). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Zero until the first test runs. The system properties are published only then, so every
	 * later server must bind these same ports.
	 */
	static int httpPort, socketPort;
	protected StandInServer server;

	@Before
	public void startServer() throws Exception {
		// Only the first test picks ports and publishes the addresses; servers in later tests
		// reuse them, so the values the app already read stay valid.
		if (httpPort == 0) {
			httpPort = freePort();
			socketPort = freePort();
			System.setProperty("api.url", "http://127.0.0.1:" + httpPort + "/api");
			System.setProperty("web.url", "http://127.0.0.1:" + httpPort);
			System.setProperty("socket.host", "127.0.0.1");
			System.setProperty("socket.port", String.valueOf(socketPort));
		}
		// A new server per test, on the fixed ports, so no server state carries over between
		// tests.
		server = StandInServer.start(httpPort, socketPort);
	}

	@After
	public void stopServer() {
		// The push connection is stopped before the server goes down, then nulled so the next test
		// opens its own.
		if (AppContext.pushSocket != null) AppContext.pushSocket.stop();
		AppContext.pushSocket = null;
		// listeners is static, so a listener from one test would otherwise receive the next test's
		// pushes.
		ActivityList.listeners.clear();
		AppManager.getInstance().finishAll();
		// Cleared so the next test cannot reach this test's home screen through the static field.
		HomePageOne.instance = null;
		server.stop();
	}

	static int freePort() throws Exception {
		// Port 0 lets the OS choose a free port. The socket is closed on return, so the server can
		// bind that port itself.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** The stand-in server's store, read as the server keeps it. */
	protected Object store() {
		// Reflection reads the server's private field. Callers cast the result to the type the
		// server keeps, such as a JSONArray or a List of JSONObject.
		return ReflectionHelpers.getField(server, "store");
	}

	/** The latest toast's text (AppContext's toasts carry their own view). */
	protected static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// Toasts with their own view keep the text in R.id.toas_text; for other toasts the
		// shadow's plain text is returned instead.
		TextView v = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.toas_text);
		return v != null ? v.getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** Calls the stand-in server's API as the app does (form fields action and param). */
	protected JSONObject api(String action, String param) throws Exception {
		// Opens a fresh connection on every call; setDoOutput makes the request a POST.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + httpPort + "/api").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			// Only param is URL-encoded, so action must already be form-safe. For example, param
			// {"a":1} is sent as %7B%22a%22%3A1%7D.
			out.write(("action=" + action + "&param=" + URLEncoder.encode(param, "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		// A reply that is not 2xx makes getInputStream throw IOException, which fails the test.
		try (InputStream in = c.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** Logs the seeded driver in on the server and stores the key and id where Login stores them. */
	protected String loginDriver() throws Exception {
		// Data carries the Key and Id of the session the server just opened.
		JSONObject data = api("login", "{\"phone\":\"13800000000\",\"password\":\"123456\"}").getJSONObject("Data");
		PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "mUserKey", data.getString("Key"));
		// mUserId goes through the int overload, so it must be read back with getInt.
		PreferenceUtil.put(RuntimeEnvironment.getApplication(), "mUserId", data.getIntValue("Id"));
		PreferenceUtil.putBoolean(RuntimeEnvironment.getApplication(), "isFirstRun", false);
		// The key lets a test sign push messages for this session, as HomeTest does with
		// buildQuote.
		return data.getString("Key");
	}

	protected static <T extends Activity> T launch(Class<T> type) {
		return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		// setup() runs create, start, postCreate and resume, and makes the activity visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the activity that the given one started last, as Android would. */
	protected static Activity follow(Activity from) {
		// getNextStartedActivity takes the intent out of the record, so each started activity can
		// be followed only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) fail("no activity started from " + from.getClass().getSimpleName());
		try {
			// Builds the class the intent names and hands it that same intent, so its extras reach
			// the new activity.
			return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static void idle() {
		// Runs only the tasks already due on the main looper; delayed tasks wait until a test
		// advances the clock with idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (network replies arrive from other threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls every 20 ms for up to 10 s of wall time. Each round first runs pending main-thread
		// work, so callbacks posted by network threads get to execute. An exception thrown by the
		// condition ends the wait and fails the test.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			idle();
			if (condition.call()) return;
		}
		fail("condition not met in 10 s");
	}

	protected static String text(Activity a, int id) {
		// The id must name a TextView in the activity, or this throws.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
		// Idling runs any work posted in reaction to the new text before the next step.
		idle();
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// performClick calls the listener synchronously; idle() then runs whatever it posted.
		v.performClick();
		idle();
	}
}
