/*
 * Adapter for a single-choice list of text items: each userinfo_item row shows its label, and the
 * row at the chosen index also gets red text and a visible icon. A row view passed in for reuse
 * keeps its views in a UserInfoViewHolder set as its tag, so they are looked up only once.
 */
package com.lanrono.driver.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.aapinche_driver.R;

import java.util.List;

//***********************列表控件
public class UserInfoAdapter extends BaseAdapter {
	private Context context;
	private List items;
	private int selectedIndex = 0;

	public UserInfoAdapter(Context context, List items, int checkedIndex) {
		this.context = context;
		this.items = items;
		this.selectedIndex = checkedIndex;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the item id.
		return arg0;
	}

	@Override
	public View getView(int arg0, View v, ViewGroup arg2) {
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.userinfo_item, null);
			UserInfoViewHolder holder = new UserInfoViewHolder(this);
			holder.icon = (ImageView) v
					.findViewById(R.id.user_info_item_img);
			holder.text = (TextView) v.findViewById(R.id.user_info_item_tv);
			v.setTag(holder);
		}

		UserInfoViewHolder holder = (UserInfoViewHolder) v.getTag();

		// Items must be CharSequence values for this cast.
		holder.text.setText((CharSequence) items.get(arg0));

		// Both branches reset the text color and the icon, because a reused row keeps the previous
		// row's styling.
		if (selectedIndex == arg0) {
			holder.text.setTextColor(context.getResources().getColor(
					R.color.red));
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.text.setTextColor(context.getResources().getColor(
					R.color.text_black));
			holder.icon.setVisibility(View.GONE);
		}

		return v;
	}
}
