/*
 * Click handler that opens the UserAgreement screen, building the Intent from the owning
 * RegisterMain's context.
 */
package com.lanrono.driver.activity;

import android.content.Intent;
import android.view.View;

class AgreeLinkClickListener implements View.OnClickListener {
	final RegisterMain owner;

	AgreeLinkClickListener(RegisterMain owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.startActivity(new Intent(owner.context, UserAgreement.class));
	}
}
