// Stand-in for the Umeng analytics SDK com.umeng.analytics.MobclickAgent: nothing is reported; online parameters come from system properties "umeng.<key>" (none by default).
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static String getConfigParams(Context context, String key) {
        return System.getProperty("umeng." + key, "");
    }
}
