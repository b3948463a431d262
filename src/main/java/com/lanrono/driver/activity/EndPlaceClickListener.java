/*
 * Click handler on OfenRoute that opens SearchPlace for a result under request code 1.
 */
package com.lanrono.driver.activity;

import android.content.Intent;
import android.view.View;

class EndPlaceClickListener implements View.OnClickListener {
	final OfenRoute owner;

	EndPlaceClickListener(OfenRoute owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.startActivityForResult(new Intent(owner.context, SearchPlace.class), 1);
	}
}
