/*
 * Launches the app end to end against a StandInServer. The server's addresses go into system
 * properties first. Then the manifest's launcher activity is resolved and built twice in the same
 * application, each time following any activity that finishes itself on to the one it started. The
 * screen left open has its visible texts printed, so the two runs show how a first start differs
 * from a start that finds the first run's saved state.
 */
package com.lanrono.driver;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrono.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The start command: the stand-in server on loopback, then the app as Android starts it (manifest launcher), twice. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The ports actually bound are read back from the server below instead of being assumed.
		StandInServer server = StandInServer.start(0, 0);
		// Set before any activity is built, so the app finds these values when it first reads its
		// settings.
		System.setProperty("api.url", "http://127.0.0.1:" + server.getHttpPort() + "/api");
		System.setProperty("web.url", "http://127.0.0.1:" + server.getHttpPort());
		System.setProperty("socket.port", String.valueOf(server.getSocketPort()));
		System.out.println("stand-in server on 127.0.0.1:" + server.getHttpPort() + " (socket " + server.getSocketPort() + ")");
		for (String run : new String[] { "first start", "next start" }) {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			// Null if the manifest declares no launcher activity for the package, and the next
			// line would then throw.
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
			Intent next = launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
			Activity shown = null;
			// An activity that finished itself during setup is replaced by the one it started. The
			// chain stops at the first activity still open, at one that started nothing, or at an
			// intent without a component.
			while (next != null && next.getComponent() != null) {
				Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
				Activity activity = Robolectric.buildActivity(type, next).setup().get();
				shown = activity;
				next = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
			}
			StringBuilder texts = new StringBuilder();
			// shown is always set here, because the first intent has a component and the loop body
			// runs at least once.
			collect(shown.getWindow().getDecorView(), texts);
			System.out.println(run + ": " + shown.getClass().getSimpleName() + " shows:" + texts);
		}
		server.stop();
	}

	/**
	 * Walks depth-first in child order and skips whole subtrees that are not VISIBLE. Buttons and
	 * edit fields are TextView subclasses, so their texts are collected too.
	 */
	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.append(" [").append(((TextView) view).getText()).append(']');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
