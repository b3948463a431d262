/*
 * Adds only an owner reference; the no-argument Handler constructor binds it to the creating
 * thread's looper.
 */
package com.lanrono.driver.callback;

import android.os.Handler;

/** Handler kept by SmsSendObserver. */
class SmsCodeHandler extends Handler {
	final SmsSendObserver owner;

	SmsCodeHandler(SmsSendObserver owner) {
		this.owner = owner;
	}
}
