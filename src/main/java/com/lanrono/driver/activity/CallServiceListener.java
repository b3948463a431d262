/*
 * Click handler on GetMoney. ACTION_DIAL only fills in the dialer, so the user still confirms the
 * call and no call permission is needed.
 */
package com.lanrono.driver.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the service number shown on the screen.
 */
class CallServiceListener implements View.OnClickListener {
	final GetMoney owner;

	CallServiceListener(GetMoney owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000012345")));
	}
}
