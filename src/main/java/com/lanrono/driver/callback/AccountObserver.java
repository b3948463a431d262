/*
 * Handles the reply to RecordObserver's account request. Each callback switches the loading
 * indicator on the owner's view, and a successful reply is read as a ReturnMode whose data becomes
 * an Account. The available balance and messageMoney are each split into a whole-number string and
 * a fraction for separate view fields, while the raw available value goes to setMoney.
 */
package com.lanrono.driver.callback;

import com.lanrono.driver.Entity.Account;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.net.NetManager;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.util.NumberUtil;
import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

class AccountObserver implements NetManager.JSONObserver {
    /**
     * Shared owner whose package-visible view receives every update; this observer holds no view
     * of its own.
     */
    final RecordObserver owner;
    AccountObserver(RecordObserver owner) {
        super();
        this.owner = owner;
    }


    @Override
    public void failure(String error) {
        owner.view.showLoading(false, "请稍后");
    }

    @Override
    public void onstart() {
        owner.view.showLoading(true, "请稍后");
    }

    @Override
    public void success(String s) {
        owner.view.showLoading(false, "请稍后");
    }

    @Override
    public void success(JSONObject json) {
        // Locks this instance so two replies delivered together cannot interleave their view
        // updates.
        synchronized (this) {
            owner.view.showLoading(false, "请稍后");
            ReturnMode returnMode = JsonParser.parse(json.toString(),
                    ReturnMode.class);
            if (returnMode.getSuccess()) {
                Account account = JSON.parseObject(returnMode.getData()
                        .toString().trim(), Account.class);
                // The sign, then the whole part: 12.35 shows "12." and -0.5 shows "-0.". The
                // fraction comes from decimalPart.
                owner.view.setAvailableInt((account.getAvailable() < 0 ? "-" : "") + (int) Math.abs(account.getAvailable()) + ".");
                owner.view.setAvailableFloat(NumberUtil.decimalPart(account.getAvailable()));
                owner.view.setTotalInt((account.getMessageMoney() < 0 ? "-" : "") + (int) Math.abs(account.getMessageMoney()) + ".");
                owner.view.setTotalFloat(NumberUtil.decimalPart(account.getMessageMoney()));
                owner.view.setMoney(account.getAvailable());
            } else {
                // A reply without success shows the server's message and leaves the displayed
                // figures as they were.
                owner.view.showMessage(returnMode.getMsg());
            }
        }
    }

}
