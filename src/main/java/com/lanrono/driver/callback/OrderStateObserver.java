/*
 * Fills a GetCaseView with one order's details and reacts to order events by numeric type.
 * showOrderInfo reads from either an Order or a CheckDriver. handleOrderResult receives a type
 * code with its ReturnMode and may queue a state request on AppContext.pushSocket, play a sound,
 * show messages or send the view home. The NetManager callbacks do nothing, so replies reach this
 * class only through handleOrderResult.
 */
package com.lanrono.driver.callback;

import android.view.View;

import com.lanrono.driver.Entity.Order;
import com.lanrono.driver.activity.HomePageOne;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.app.AppUtils;
import com.lanrono.driver.bean.CheckDriver;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.net.NetManager;
import com.lanrono.driver.push.ActivityList;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.view.GetCaseView;
import com.alibaba.fastjson.JSON;

import java.util.Map;

import org.json.JSONObject;

public class OrderStateObserver implements NetManager.JSONObserver {

    GetCaseView view;

    public OrderStateObserver(GetCaseView view) {
        this.view = view;
    }

    /**
     * Type 1 reads every field from order, and any other type reads from driver. Only the chosen
     * object is dereferenced, so the other may be null. The time comes from createTime for an
     * order and from startTime for a driver.
     */
    public void showOrderInfo(int type, Order order, CheckDriver driver) {
        double lat;
        double lng;
        String start;
        String end;
        String voice;
        String time;
        int demandType;
        if (type == 1) {
            lat = order.getLat();
            lng = order.getLng();
            start = order.getStartAddress();
            end = order.getEndAddress();
            voice = order.getVoiceFile();
            demandType = order.getDemandType();
            time = order.getCreateTime();

        } else {
            lat = driver.getLat();
            lng = driver.getLng();
            start = driver.getStartAddress();
            end = driver.getEndAddress();
            voice = driver.getVoiceFile();
            demandType = driver.getDemandType();
            time = driver.getStartTime();

        }

        // Coordinates reach the view as text; for example, 31.25 becomes "31.25".
        view.setDestLat(String.valueOf(lat));
        view.setDestLng(String.valueOf(lng));
        view.setStartAddress(start);
        view.setEndAddress(end);
        view.setVoiceUrl(voice);
        view.setStatusVisibility(demandType);
        view.setOrderTime(time);

        // Reuses demandType to hold a visibility value. Demand type 1 hides the booked mark (GONE)
        // and any other value shows it.
        demandType = type == 1 ? order.getDemandType() : driver.getDemandType();
        demandType = demandType == 1 ? View.GONE : View.VISIBLE;
        view.onTick(demandType);

        // The order ID comes from getID on an Order or getOrderId on a CheckDriver; for example,
        // 1024 is stored as "1024".
        String id = type == 1 ? String.valueOf(order.getID()) : String
                .valueOf(driver.getOrderId());

        view.setOrderId(id);
    }


    @Override
    public void failure(String errorMsg) {

    }

    @Override
    public void onstart() {

    }

    @Override
    public void success(String s) {

    }

    @Override
    public void success(JSONObject json) {

    }

    /**
     * Unknown types fall through the switch with no effect. Type 404 never reads returnMode, while
     * every other handled type does.
     */
    public void handleOrderResult(int type, ReturnMode returnMode) {
        switch (type) {
            case 404://连接超时
                // Hiding the loader is guarded here, so a view error still lets the connection be
                // replaced.
                try {
                    view.showLoading(false, "");
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                // Releases the old ActivityList before replacing it, so a timeout always leaves a
                // new instance in AppContext.pushSocket.
                if (null != AppContext.pushSocket) {
                    AppContext.pushSocket.release();
                }
                AppContext.pushSocket = new ActivityList();
                view.showMessage("网络连接超时请稍后重试！");
                break;
            case 102:
                // On success, queues a state request built from the user ID, the value 1 and the
                // view's current order ID; a missing connection or an unsuccessful reply sends
                // nothing.
                if (returnMode.getSuccess()) {
                    if (null != AppContext.pushSocket) {
                        AppContext.pushSocket.add(
                                JsonParser.buildOrderStateRequest(
                                        AppContext.getStoredUserId(), 1,
                                        view.getOrderId()
                                )
                        );
                    }
                }
                break;
            case 112://乘客关闭订单
                view.showLoading(false, "");
                // The do-while(false) runs once and lets the inner break leave the block before
                // goHome.
                do {
                    // The data is parsed before success is checked, so it must be present even in
                    // a failed reply.
                    Map result = JSON.parseObject(returnMode
                            .getData().toString());
                    if (returnMode.getSuccess()) {
                        String orderId = view.getOrderId();
                        if (AppUtils.parseOrderId(returnMode.getData().toString()).equals(
                                orderId)) {
                            // For userType 2 it plays sound 2, shows a toast and goes home. For
                            // any other userType it calls showComplaintDialog and breaks, skipping
                            // goHome. An ID mismatch goes home with no message.
                            int usertype = Integer.valueOf(result.get("userType")
                                    .toString());
                            if (usertype == 2) {
                                AppUtils.playSound(AppContext.context, 2);
                                AppContext.showToast(AppContext.context,
                                        "乘客关闭了订单");
                            } else {
                                view.showComplaintDialog();
                                break;
                            }
                        }
                    } else {
                        view.showMessage(returnMode.getMsg());
                    }
                    view.goHome();
                } while (false);
                break;
            case 106://乘客上车
                view.showLoading(false, "");
                // Same shape as the closing case but without a break, so goHome runs after every
                // branch; sound 1 and the message come only for userType 2 with a matching order
                // ID.
                do {
                    Map result = JSON.parseObject(returnMode
                            .getData().toString());
                    if (returnMode.getSuccess()) {
                        String orderId = view.getOrderId();
                        if (AppUtils.parseOrderId(returnMode.getData().toString()).equals(
                                orderId)) {
                            int usertype = Integer.valueOf(result.get("userType")
                                    .toString());
                            if (usertype == 2) {
                                AppUtils.playSound(AppContext.context, 1);
                                view.showMessage("乘客点击了上车");
                            }
                        }
                    } else {
                        view.showMessage(returnMode.getMsg());
                    }
                    view.goHome();
                } while (false);
                break;
            case 114:
                do {
                    Map result = JSON.parseObject(returnMode
                            .getData().toString());
                    // Both fields must be numeric text. State 2 or 4 sends the view home, with a
                    // message only for userType 2, and any other state stays on this screen.
                    int orderState = Integer.valueOf(result.get("state")
                            .toString());
                    int usertype = Integer.valueOf(result.get("userType")
                            .toString());
                    switch (orderState) {
                        case 2:
                            if (usertype == 2) {
                                view.showMessage("乘客已经点击上车");
                            }
                            view.goHome();
                            break;
                        case 4:
                            if (usertype == 2) {
                                view.showMessage("乘客已经关闭订单");
                            }
                            view.goHome();
                            break;
                        default:
                            break;
                    }
                    // The home task list is refreshed for every state; any exception from it,
                    // including one from an unset instance, is printed and ignored.
                    try {
                        HomePageOne.instance.refreshTasks(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } while (false);
                break;
        }
    }
}
