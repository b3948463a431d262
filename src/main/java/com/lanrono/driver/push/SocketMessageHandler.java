/*
 * Parses each text message from the push socket on the main thread and routes it by action. A
 * connect action triggers a user-id request, and UpdateDriverCoordinate marks the socket signed.
 * Most other actions go to every registered HomePageView as onMessage, with a fixed numeric code
 * plus the parsed result. The last parsed response and action are stored on the owning
 * ActivityList, and the static handling flag is raised while a message is processed. CloseDemand
 * and unknown actions are dropped.
 */
package com.lanrono.driver.push;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.lanrono.driver.app.AppContext;

import java.util.Iterator;

//处理 socket 推送消息，并按类型分发给各监听者
class SocketMessageHandler extends Handler {
    final ActivityList owner;

    SocketMessageHandler(ActivityList activityList) {
        // Bound to the main looper, so listener callbacks run on the UI thread whichever thread
        // posts the message.
        super(Looper.getMainLooper());
        this.owner = activityList;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        ActivityList.handling = true;
        try {
            String content = message.obj.toString();
            owner.response = new SocketMessage(AppContext.context, content, AppContext.pushSocket);
            owner.action = owner.response.getAction();
            String msg = owner.response.getResult().getMsg();
            // A not-connected reply from the server clears the flag and ends handling before any
            // dispatch.
            if (msg.equals("服务器未连接")) {
                ActivityList.handling = false;
                return;
            }
        } catch (Exception e) {
            return;
        }

        // Action to listener code: GetUserIdByKey 102, OnClickOrder 103, CheckDriver 104,
        // CoordinateExchange 105, CheckOnTheBus 106, IsDemandClose 108, PushDriver 110, kick 111,
        // CloseOrder 112, OrderPaySuccess 113, GetOrderState 114, DemandCheckDriver 115. Action
        // names are matched case-sensitively.
        if (owner.response != null) {
            if (owner.action.equals("connect")) {
                AppContext.ready = true;
                Log.v("Connect", "Start sign");
                if (AppContext.pushSocket != null) {
                    // Clearing userIdKnown marks the id as pending until the GetUserIdByKey reply
                    // sets it again.
                    owner.userIdKnown = false;
                    // Asks for the user id tied to the stored key; the reply comes back as
                    // GetUserIdByKey and is handled in the next branch.
                    AppContext.pushSocket.send(JsonParser.buildUserIdRequest(AppContext.getUserKey(), 1));
                }
                // Set even when pushSocket is null and nothing was sent.
                owner.signed = true;
            } else if (owner.action.equals("GetUserIdByKey")) {
                owner.userIdKnown = true;
                // A failed save is only printed; listeners still receive code 102 with the result.
                try {
                    owner.response.saveUserId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Iterator<HomePageView> it = ActivityList.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onMessage(102, owner.response.getResult());
                }
            } else if (owner.action.equals("OnClickOrder")) {
                Iterator<HomePageView> it = ActivityList.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onMessage(103, owner.response.getResult());
                }
            } else if (owner.action.equals("CheckDriver")) {
                Iterator<HomePageView> it = ActivityList.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onMessage(104, owner.response.getResult());
                }
            } else if (owner.action.equals("CoordinateExchange")) {
                Iterator<HomePageView> it = ActivityList.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onMessage(105, owner.response.getResult());
                }
            } else if (owner.action.equals("CheckOnTheBus")) {
                Iterator<HomePageView> it = ActivityList.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onMessage(106, owner.response.getResult());
                }
            } else if (owner.action.equals("UpdateDriverCoordinate")) {
                try {
                    // A null pushSocket is tolerated here, and the flag simply stays unset.
                    AppContext.pushSocket.signed = true;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else if (owner.action.equals("IsDemandClose")) {
                Iterator<HomePageView> it = ActivityList.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onMessage(108, owner.response.getResult());
                }
            } else if (owner.action.equals("CloseOrder")) {
                Iterator<HomePageView> it = ActivityList.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onMessage(112, owner.response.getResult());
                }
            } else if (owner.action.equals("CloseDemand")) {

            } else if (owner.action.equals("PushDriver")) {
                // Only order pushes have their raw text logged before dispatch.
                Log.v("Socket", message.obj.toString());
                Iterator<HomePageView> it = ActivityList.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onMessage(110, owner.response.getResult());
                }
            } else if (owner.action.equals("kick")) {
                // Sent to listeners with code 111 like the others; the response to a kick is left
                // to each HomePageView.
                Iterator<HomePageView> it = ActivityList.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onMessage(111, owner.response.getResult());
                }
            } else if (owner.action.equals("OrderPaySuccess")) {
                //订单支付成功
                Iterator<HomePageView> it = ActivityList.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onMessage(113, owner.response.getResult());
                }
            } else if (owner.action.equals("GetOrderState")) {
                //获取订单状态
                Iterator<HomePageView> it = ActivityList.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onMessage(114, owner.response.getResult());
                }
            } else if (owner.action.equals("DemandCheckDriver")) {
                Iterator<HomePageView> it = ActivityList.listeners.iterator();
                while (it.hasNext()) {
                    it.next().onMessage(115, owner.response.getResult());
                }
            }
        }
    }
}
