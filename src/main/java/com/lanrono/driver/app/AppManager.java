/*
 * Registry of live activities: screens add and remove themselves, and finishAll finishes every
 * registered one and empties the list. finishAllActivities and exitApp run the same sweep.
 */
package com.lanrono.driver.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AppManager {
	private static AppManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	public static AppManager getInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Duplicate adds are ignored, so each activity is finished at most once per sweep.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishAll() {
		// Iterates over a copy so a removeActivity call during the loop cannot disturb the
		// iteration.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	public void finishAllActivities() {
		finishAll();
	}

	public void exitApp() {
		finishAll();
	}
}
