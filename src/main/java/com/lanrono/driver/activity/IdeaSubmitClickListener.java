package com.lanrono.driver.activity;

import android.view.View;

/**
 * Passes the click to Idea.submitIdea, which holds any checks.
 */
class IdeaSubmitClickListener implements View.OnClickListener {
	final Idea activity;

	IdeaSubmitClickListener(  Idea context) {
		this.activity = context;
	}

	@Override
	public void onClick(View v) {
		activity.submitIdea();
	}

}
