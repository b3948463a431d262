/*
 * Carries the reply to one state-change request made by DriverInitObserver and keeps the mode it
 * asked for. Only a successful reply changes anything: it resets the PushQueue, shows that mode's
 * text through the owner's DriverStatus and view, and plays a sound.
 */
package com.lanrono.driver.callback;

import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.app.AppUtils;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.net.NetManager;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.push.PushQueue;

import org.json.JSONObject;

class StateUpdateObserver implements NetManager.JSONObserver {

    private final int state;
    final DriverInitObserver owner;

    StateUpdateObserver(DriverInitObserver owner, int state) {
        super();
        this.owner = owner;
        this.state = state;
    }


    @Override
    public void failure(String error) {
        // Failure shows the error, and the displayed state stays as it was.
        owner.view.showError(error);
    }

    @Override
    public void onstart() {

    }

    @Override
    public void success(String s) {

    }


    @Override
    public void success(JSONObject json) {
        ReturnMode returnMode = JsonParser.parse(json.toString(),
                ReturnMode.class);
        if (returnMode.getSuccess()) {
            PushQueue.getInstance().reset();
            String text = owner.status.getStatusText(state);
            owner.view.showState(state, text);
            // Mode 2 plays sound 3; mode 1 or any other value plays sound 6.
            if (state == 2){
                AppUtils.playSound(AppContext.context, 3);
            }else {
                AppUtils.playSound(AppContext.context, 6);
            }
        }

    }

}
