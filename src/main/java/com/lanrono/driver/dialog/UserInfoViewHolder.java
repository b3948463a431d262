/*
 * Holds one user-info row's icon and label, kept as the row view's tag.
 */
package com.lanrono.driver.dialog;

import android.widget.ImageView;
import android.widget.TextView;

class UserInfoViewHolder {
	final UserInfoAdapter adapter;
	ImageView icon;
	TextView text;

	UserInfoViewHolder(UserInfoAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
