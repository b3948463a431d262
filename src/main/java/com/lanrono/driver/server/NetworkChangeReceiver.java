/*
 * Broadcast receiver for connectivity changes. On each change it tells every registered
 * HomePageView whether a network is available. If the active network is then missing or
 * unavailable, it shuts the push socket down. Broadcasts with the package's custom server action
 * are accepted but do nothing, and other actions are ignored.
 */
package com.lanrono.driver.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.app.AppUtils;
import com.lanrono.driver.push.ActivityList;
import com.lanrono.driver.push.HomePageView;

import java.util.Iterator;

public class NetworkChangeReceiver extends BroadcastReceiver
{
    /**
     * Public and static, so shared by all instances; the static block starts it at zero.
     */
    public static int lastPushId;
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;

    static
    {
        lastPushId = 0;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
        {
            Log.d("MyReceiver", "\u7F51\u7EDC\u72B6\u6001\u5DF2\u7ECF\u6539\u53D8");
            // Every listener gets its own call to AppUtils.isNetworkAvailable, the check
            // HeartbeatTask uses before it reconnects. MessageService is notified too, but it
            // ignores the call.
            Iterator iterator = ActivityList.listeners.iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                HomePageView homePageView = (HomePageView)iterator.next();
                homePageView.onNetworkChanged(AppUtils.isNetworkAvailable(context));
            } while(true);
            connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectivityManager.getActiveNetworkInfo();
            // With no usable network, reconnect is cleared before the socket closes, and
            // AppContext.pushSocket is set to null. HeartbeatTask then asks reconnectHandler to
            // reconnect once a network is back.
            if (networkInfo != null && networkInfo.isAvailable())
            {
                return;
            } else
            {
                if (null != AppContext.pushSocket)
                {
                    AppContext.pushSocket.reconnect = false;
                    AppContext.pushSocket.close();
                }
                AppContext.pushSocket = null;

                return;
            }
        }
        else if (action.equals("com.lanrono.driver.server"))
        {
        }
    }
}
