/*
 * Parses one received socket line once, in the constructor, with fastjson. It keeps the raw object
 * for Action and Data lookups, along with its ReturnMode mapping.
 */
package com.lanrono.driver.push;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.util.PreferenceUtil;

/** One received socket line: {"Action":..,"Success":..,"Msg":..,"Data":..}. */
public class SocketMessage {
    private final Context context;
    private final JSONObject json;
    private final ReturnMode result;

    public SocketMessage(Context context, String line, ActivityList owner) {
        this.context = context;
        // Text that is not a JSON object makes fastjson throw here, so no message is built.
        json = JSON.parseObject(line);
        // Mapped once from the parsed object, so getResult returns the same instance on every
        // call.
        result = json.toJavaObject(ReturnMode.class);
    }

    public String getAction() {
        return json.getString("Action");
    }

    public ReturnMode getResult() {
        return result;
    }

    /** GetUserIdByKey: Data {"Id":n} is the user id the server knows the key by. */
    public void saveUserId() {
        PreferenceUtil.putInt(context, "mUserId", json.getJSONObject("Data").getIntValue("Id"));
    }
}
