/*
 * Observer for the Idea screen's submit request. onstart opens a progress dialog into
 * owner.submitDialog, and both success and failure close it before showing a toast.
 */
package com.lanrono.driver.activity;

import android.app.ProgressDialog;

import com.lanrono.driver.bean.ReturnMode;
import com.lanrono.driver.net.NetManager.JSONObserver;
import com.lanrono.driver.push.JsonParser;
import com.lanrono.driver.util.ToastUtil;

import org.json.JSONObject;

/**
 * A sent suggestion is confirmed and closes the screen.
 */
class IdeaCallback implements JSONObserver {
	final Idea owner;

	IdeaCallback(Idea owner) {
		this.owner = owner;
	}

	@Override
	public void onstart() {
		// The dialog is stored on the owner so the later callbacks can dismiss it, and they expect
		// onstart to have run first.
		owner.submitDialog = ProgressDialog.show(owner.context, null, "正在提交...");
	}

	@Override
	public void success(JSONObject json) {
		owner.submitDialog.dismiss();
		ReturnMode mode = JsonParser.parse(json.toString(), ReturnMode.class);
		if (mode.getSuccess()) {
			ToastUtil.show(owner.context, "提交成功，感谢您的建议");
			owner.finish();
		} else {
			// A rejected submission keeps the screen open and shows the server's message.
			ToastUtil.show(owner.context, mode.getMsg());
		}
	}

	@Override
	public void success(String s) {
	}

	@Override
	public void failure(String errorMsg) {
		owner.submitDialog.dismiss();
		ToastUtil.show(owner.context, errorMsg);
	}
}
