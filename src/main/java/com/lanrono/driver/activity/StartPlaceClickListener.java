/*
 * Opens SearchPlace for the start place with request code 0, which OfenRoute receives back in its
 * activity result.
 */
package com.lanrono.driver.activity;

import android.content.Intent;
import android.view.View;

class StartPlaceClickListener implements View.OnClickListener {
	final OfenRoute owner;

	StartPlaceClickListener(OfenRoute owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.startActivityForResult(new Intent(owner.context, SearchPlace.class), 0);
	}
}
