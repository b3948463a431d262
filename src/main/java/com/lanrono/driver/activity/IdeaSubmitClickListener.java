/*
 * Sends a click on the submit view to the Idea activity's submitIdea method.
 */
package com.lanrono.driver.activity;

import android.view.View;

class IdeaSubmitClickListener implements View.OnClickListener {
	final Idea activity;

	IdeaSubmitClickListener(  Idea activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitIdea();
	}

}
