/*
 * Row click handler on RegisterList.
 */
package com.lanrono.driver.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Returns the chosen item as "section", with the list's "selectType".
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	final RegisterList owner;

	ItemClickListener(RegisterList owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// The row's entry in owner.items is cast to String, so that list must hold strings.
		data.putExtra("section", (String) owner.items.get(position));
		// selectType is echoed back from the launching intent, defaulting to 0, so the caller can
		// tell which list answered.
		data.putExtra("selectType", owner.getIntent().getIntExtra("selectType", 0));
		owner.setResult(RegisterList.RESULT_OK, data);
		owner.finish();
	}
}
