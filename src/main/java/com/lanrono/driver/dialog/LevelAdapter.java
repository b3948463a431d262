/*
 * Inflates level_item rows, reusing convertView, and fills each row's name, icon background, title
 * and score range from the arrays at the row's index.
 */
package com.lanrono.driver.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.aapinche_driver.R;

/** The member levels, one row per index of the four parallel arrays. */
public class LevelAdapter extends BaseAdapter {
	private final Context context;
	private final String[] levelNames, memberTitles, scoreRanges;
	private final int[] icons;

	public LevelAdapter(Context context, String[] levelNames, String[] memberTitles, int[] icons,
			String[] scoreRanges) {
		this.context = context;
		this.levelNames = levelNames;
		this.memberTitles = memberTitles;
		this.icons = icons;
		this.scoreRanges = scoreRanges;
	}

	@Override
	public int getCount() {
		// The count comes from levelNames alone, so the other arrays must be at least as long or
		// getView throws ArrayIndexOutOfBoundsException.
		return levelNames.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the member title, not the level name.
		return memberTitles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.level_item, parent, false);
		}
		((TextView) v.findViewById(R.id.level_item_name)).setText(levelNames[position]);
		// Set as a background resource, so icons holds drawable ids.
		v.findViewById(R.id.level_item_icon).setBackgroundResource(icons[position]);
		((TextView) v.findViewById(R.id.level_item_title)).setText(memberTitles[position]);
		((TextView) v.findViewById(R.id.level_item_score)).setText(scoreRanges[position]);
		return v;
	}
}
