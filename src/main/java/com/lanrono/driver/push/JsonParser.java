/*
 * Thin fastjson wrappers, plus builders for the lines sent over the push socket. Each builder
 * returns one JSON object text through ParamBuilder.json, with "Action" first and the other keys
 * in argument order; for example, buildUserIdRequest("k", 1) gives
 * {"Action":"GetUserIdByKey","key":"k","userType":1}.
 */
package com.lanrono.driver.push;

import java.util.List;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lanrono.driver.app.AppContext;

/** fastjson helpers and the socket messages ({"Action":..} one per line). */
public class JsonParser {

    /**
     * Maps the JSON object text onto a new clazz instance by field name.
     */
    public static <T> T parse(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }

    /**
     * Returns everything after the last '/', or the whole string when there is none, because
     * lastIndexOf then gives -1; "a/b/c.mp3" gives "c.mp3".
     */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public static String buildUserIdRequest(String key, int userType) {
        return ParamBuilder.json("Action", "GetUserIdByKey", "key", key, "userType", userType);
    }

    public static String buildDemandCloseRequest(String key, int demandId, int userId) {
        return ParamBuilder.json("Action", "IsDemandClose", "key", key, "demandId", demandId, "userId", userId);
    }

    /**
     * Unlike the other builders, this one takes the key from AppContext.getUserKey() rather than
     * from a parameter.
     */
    public static String buildOrderStateRequest(int userId, int userType, String orderId) {
        return ParamBuilder.json("Action", "GetOrderState", "key", AppContext.getUserKey(), "userId", userId,
                "userType", userType, "orderId", orderId);
    }

    public static String buildCancelRequest(String key, String orderId, int userId, int userType) {
        return ParamBuilder.json("Action", "CloseOrder", "key", key, "orderId", orderId, "userId", userId,
                "userType", userType);
    }

    public static String buildConfirmRequest(String key, String orderId, int userId, int userType) {
        return ParamBuilder.json("Action", "CheckOnTheBus", "key", key, "orderId", orderId, "userId", userId,
                "userType", userType);
    }

    /**
     * The coordinates travel as the strings passed in, not as numbers.
     */
    public static String buildHeartbeat(String key, int userId, String lng, String lat) {
        return ParamBuilder.json("Action", "UpdateDriverCoordinate", "key", key, "userId", userId, "lng", lng,
                "lat", lat);
    }

    /**
     * context does not enter the text; price, distance and basePrice are sent as strings.
     */
    public static String buildQuote(String key, int demandId, int userId, String price, String distance,
            String basePrice, Context context) {
        return ParamBuilder.json("Action", "OnClickOrder", "key", key, "demandId", demandId, "userId", userId,
                "price", price, "distance", distance, "basePrice", basePrice);
    }
}
