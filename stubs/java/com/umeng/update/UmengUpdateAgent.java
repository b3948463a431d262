// Stand-in for the Umeng update SDK com.umeng.update.UmengUpdateAgent: every check answers "no update" on the main looper.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static UmengUpdateListener listener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setDeltaUpdate(boolean delta) {
    }

    public static void setUpdateListener(UmengUpdateListener l) {
        listener = l;
    }

    public static void setDialogListener(UmengDialogButtonListener l) {
    }

    public static void update(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener != null) listener.onUpdateReturned(UpdateStatus.No, null);
            }
        });
    }

    public static void forceUpdate(Context context) {
        update(context);
    }

    /**
     * Shows nothing in this stub, whereas the Umeng SDK displays its update prompt for the given
     * response.
     */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
