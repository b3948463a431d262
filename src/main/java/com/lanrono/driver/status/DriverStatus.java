/*
 * Maps a toggle index to a driver mode and a state code to its display text, and saves the
 * ShangFloat value to preferences using its context.
 */
package com.lanrono.driver.status;

import android.content.Context;

import com.lanrono.driver.util.PreferenceUtil;

/**
 * 司机点击上车、关闭所使用的接口
 */
public class DriverStatus {
    private int[] modes = {2, 1};
    private int[] stateCodes = {3, 1, 2};
    private Context context;

    public DriverStatus(Context context) {
        this.context = context;
    }

    /**
     * @param state
     * @return 模式：1，接单模式-上车
     * 2，拒单模式-关闭
     */
    public int getMode(int state) {
        // Only index 0 or 1 is valid: 0 gives 2, and 1 gives 1.
        return modes[state];
    }


    public void saveShangFloat(float shang) {
        PreferenceUtil.put(context, "ShangFloat", shang);
    }

    /**
     * @param status
     * @return 点击上车或者关闭的UI显示状态
     */
    public String getStatusText(int status) {
        // Codes other than 0, 1 or 2 return null; for example, 3 gives null.
        String text = null;
        switch (status) {
            case 0:
            case 1:
                text = "已开";
                break;
            case 2:
                text = "已关";
                break;
            default:
                break;
        }
        return text;
    }

}
