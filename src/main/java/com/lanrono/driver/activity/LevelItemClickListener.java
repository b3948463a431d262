/*
 * Row click handler on MyLevel that opens RegisterMembers.
 */
package com.lanrono.driver.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the level's page: row 0 is level 1.
 */
class LevelItemClickListener implements AdapterView.OnItemClickListener {
	final MyLevel owner;

	LevelItemClickListener(MyLevel owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(owner.context, RegisterMembers.class);
		intent.putExtra("level", position + 1);
		// memberTitles is indexed by the same position, so it needs one title per row; row 2 sends
		// level 3 with memberTitles[2].
		intent.putExtra("name", owner.memberTitles[position]);
		owner.startActivity(intent);
	}
}
