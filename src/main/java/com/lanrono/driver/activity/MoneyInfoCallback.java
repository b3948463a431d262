/*
 * Handles the account-info reply for MyMoney. On success it parses Data as PersonInfo, stores it
 * app-wide and records the bank name on the owner; otherwise it shows the server or network
 * message.
 */
package com.lanrono.driver.activity;

import com.lanrono.driver.Entity.PersonInfo;
import com.lanrono.driver.app.AppContext;
import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.net.NetManager.JSONObserver;
import com.lanrono.driver.push.JsonParser;
import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

/**
 * Takes the fresh account info, so withdrawing sees the newly bound bank account.
 */
class MoneyInfoCallback implements JSONObserver {
	final MyMoney owner;

	MoneyInfoCallback(MyMoney owner) {
		this.owner = owner;
	}

	@Override
	public void onstart() {
	}

	@Override
	public void success(JSONObject json) {
		ReturnMode mode = JsonParser.parse(json.toString(), ReturnMode.class);
		if (mode.getSuccess()) {
			PersonInfo info = JSON.parseObject(mode.getData().toString(), PersonInfo.class);
			AppContext.setPersonInfo(info);
			// With no bound bank account, bankName becomes an empty string, never null.
			owner.bankName = info.getBankAccount() == null ? "" : info.getBankAccount().getBankName();
		} else {
			owner.showMessage(mode.getMsg());
		}
	}

	@Override
	public void success(String s) {
	}

	@Override
	public void failure(String errorMsg) {
		owner.showMessage(errorMsg);
	}
}
