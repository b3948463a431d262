/*
 * Listener for push results, sent with a code, and for network changes.
 */
package com.lanrono.driver.push;

import com.lanrono.driver.bean.ReturnMode;

public interface HomePageView {
    void onMessage(int code, ReturnMode result);
    void onNetworkChanged(boolean connected);
}
