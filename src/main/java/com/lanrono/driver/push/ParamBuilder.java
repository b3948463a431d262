/*
 * Builds the JSON text sent as the HTTP "param" field, with one builder per server action. Every
 * builder funnels into json(), which writes alternating key and value arguments into an
 * insertion-ordered fastjson object, so keys appear in the order given. Values keep their Java
 * types, so ints become JSON numbers and strings stay quoted. Several builders only delegate;
 * buildDriverParams, buildRideParams and buildUserParams all produce {"key":..,"userId":..}.
 */
package com.lanrono.driver.push;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.lanrono.driver.app.AppContext;

/** HTTP "param" field: a JSON object text per action. */
public class ParamBuilder {

    /**
     * kv must alternate String keys and values. An odd count throws ArrayIndexOutOfBoundsException
     * on the last key, and a non-String key throws ClassCastException. A repeated key keeps its
     * first position but takes the last value. fastjson's default output leaves null values out.
     * For example, json("a", 1, "b", "x") yields {"a":1,"b":"x"}.
     */
    static String json(Object... kv) {
        // true selects an ordered map, which keeps the argument order in the output.
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o.toJSONString();
    }

    /**
     * With no arguments the text is the empty object {}.
     */
    public static String buildAdvertParams() {
        return json();
    }

    /**
     * userType and payType go out as numbers, while money and voucherId go out as strings.
     */
    public static String buildAlipayOrder(String key, int userId, int userType, String money, int payType, String voucherId) {
        return json("key", key, "userId", userId, "userType", userType, "money", money, "payType", payType, "voucherId", voucherId);
    }

    public static String buildCarMoneyParams(String key, int userId, String city, String km, String district) {
        return json("key", key, "userId", userId, "city", city, "km", km, "district", district);
    }

    public static String buildCenterParams(String key, int userId) {
        return json("key", key, "userId", userId);
    }

    public static String buildDriverInfoParams(String key, int userId, String name, String carNum, String driverLicense,
            String idCard, String loandId, String operator, String costom) {
        return json("key", key, "userId", userId, "name", name, "carNum", carNum, "driverLicense", driverLicense,
                "idCard", idCard, "loandId", loandId, "operator", operator, "costom", costom);
    }

    public static String buildDriverParams(String key, int userId) {
        return buildCenterParams(key, userId);
    }

    /**
     * context is not used; only phone and password end up in the text.
     */
    public static String buildLoginParams(String phone, String password, Context context) {
        return json("phone", phone, "password", password);
    }

    public static String buildOrderParams(String key, int userId, int page) {
        return json("key", key, "userId", userId, "page", page);
    }

    public static String buildOrdersV3Params(String key, int userId, int page, int tabType) {
        return json("key", key, "userId", userId, "page", page, "tabType", tabType);
    }

    /**
     * Same fields and order as buildOrderParams: key, userId, page.
     */
    public static String buildPageParams(String key, int userId, int page) {
        return buildOrderParams(key, userId, page);
    }

    /**
     * Takes the key from AppContext.getUserKey() and sends voucherId as a number, unlike
     * buildAlipayOrder, which sends it as a string.
     */
    public static String buildPayParams(int userType, String money, int payType, int voucherId, String source) {
        return json("key", AppContext.getUserKey(), "userType", userType, "money", money, "payType", payType,
                "voucherId", voucherId, "source", source);
    }

    public static String buildPhoneParams(String phone) {
        return json("phone", phone);
    }

    public static String buildQueryParams(String key, int userId, String orderNo) {
        return json("key", key, "userId", userId, "orderNo", orderNo);
    }

    public static String buildRideParams(String key, int userId) {
        return buildCenterParams(key, userId);
    }

    /**
     * Places, coordinates and times are all passed through as strings, in the order given.
     */
    public static String buildSetRideParams(String key, int userId, String startPlace, String endPlace, String startLon,
            String startLat, String endLon, String endLat, String startTime, String endTime) {
        return json("key", key, "userId", userId, "startPlace", startPlace, "endPlace", endPlace, "startLon", startLon,
                "startLat", startLat, "endLon", endLon, "endLat", endLat, "startTime", startTime, "endTime", endTime);
    }

    public static String buildSmsCodeParams(String phone, String code) {
        return json("phone", phone, "code", code);
    }

    /**
     * mode is sent as a JSON number.
     */
    public static String buildStateParams(String key, int userId, int mode) {
        return json("key", key, "userId", userId, "mode", mode);
    }

    public static String buildSuggestionParams(String key, int userId, int userType, String content) {
        return json("key", key, "userId", userId, "userType", userType, "content", content);
    }

    public static String buildTakeMoneyParams(String key, int userId, String amount) {
        return json("key", key, "userId", userId, "amount", amount);
    }

    public static String buildUserParams(String key, int userId) {
        return buildCenterParams(key, userId);
    }

    public static String buildVoucherParams(String key, int userType) {
        return json("key", key, "userType", userType);
    }

    public static String checkCardParams(String realName, String idCardNumber) {
        return json("realName", realName, "idCardNumber", idCardNumber);
    }

    public static String registerParams(String mobile, String code, String accountType, String accountNumber,
            String accountName, String carModel, String carNumber, String name, String driverNumber, int companyID,
            String password, String seatNum, String carType, String carColor) {
        // companyID is the only numeric field; all other values, seatNum included, are strings.
        return json("mobile", mobile, "code", code, "accountType", accountType, "accountNumber", accountNumber,
                "accountName", accountName, "carModel", carModel, "carNumber", carNumber, "name", name,
                "driverNumber", driverNumber, "companyID", companyID, "password", password, "seatNum", seatNum,
                "carType", carType, "carColor", carColor);
    }

    /**
     * Same output as buildPhoneParams.
     */
    public static String smsParams(String phone) {
        return buildPhoneParams(phone);
    }

    public static String updateOrderResponse(String key, String orderId) {
        return json("key", key, "orderId", orderId);
    }

    /**
     * Same output as buildSmsCodeParams.
     */
    public static String validSmsParams(String phone, String code) {
        return buildSmsCodeParams(phone, code);
    }

    /**
     * Same empty object as buildAdvertParams.
     */
    public static String buildCompanyListParams() {
        return buildAdvertParams();
    }

    public static String buildResetPasswordParams(String phone, String code, String password) {
        return json("phone", phone, "code", code, "password", password);
    }

    public static String buildBindAccountParams(String key, int userId, String accountType, String accountNumber,
            String accountName) {
        return json("key", key, "userId", userId, "accountType", accountType, "accountNumber", accountNumber,
                "accountName", accountName);
    }

    public static String buildCancelOrderParams(String key, int userId, String orderId, String reason) {
        return json("key", key, "userId", userId, "orderId", orderId, "reason", reason);
    }
}
