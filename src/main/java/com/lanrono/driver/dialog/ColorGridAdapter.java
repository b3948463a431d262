/*
 * List adapter for a single-choice list whose rows show a text label, a check icon on the chosen
 * row and, in mode 22, a color swatch. getView inflates register_item only when no row is handed
 * in for reuse, keeps that row's views in a ColorViewHolder set as the view's tag, and then
 * restyles every part of the row on each call.
 */
package com.lanrono.driver.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.aapinche_driver.R;

import java.util.List;

//***********************列表控件
public class ColorGridAdapter extends BaseAdapter {
	private Context context;
	private List items;
	private int selectedIndex = 0;
	private int mode;
	
	/**
	 * 颜色值列表
	 */
	private String[] colors = {"#ff0000","#0000ff","#000000","#DdDDDD",
			                   "#E6e8fa","#ffff00","#7b6a84","#009944",
			                   "#7ecef4","#fbd04d"
	};

	public ColorGridAdapter(Context context, List items, int checkedIndex, int mode) {
		this.context = context;
		this.items = items;
		this.selectedIndex = checkedIndex ;
		this.mode = mode;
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
		return arg0;
	}

	@Override
	public View getView(int arg0, View v, ViewGroup arg2) {
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService
				      (Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.register_item, null);
			ColorViewHolder holder = new ColorViewHolder(this);
			holder.checkIcon = (ImageView) v.findViewById(R.id.register_item_img);
			holder.text = (TextView) v.findViewById(R.id.register_item_tv);
			holder.colorView = (TextView) v.findViewById(R.id.register_color_item_tv);
			v.setTag(holder);
		}

		ColorViewHolder holder = (ColorViewHolder) v.getTag();

		// Items must be CharSequence values; anything else fails this cast.
		holder.text.setText((CharSequence)items.get(arg0));
		
		/** 添加色块 **/
		if(mode == 22) {
			// The palette has 10 entries, so positions 0 to 9 get a swatch; position 10 or later
			// hides it rather than reading past the end of the array.
			if(arg0 >= 10) {
				holder.colorView.setVisibility(View.GONE);
			} else {
				holder.colorView.setVisibility(View.VISIBLE);
				holder.colorView.setBackgroundColor(Color.parseColor(colors[arg0]));
			}
		} else {
			holder.colorView.setVisibility(View.GONE);
		}
		
		// Each branch sets both the text color and the icon visibility, because a reused row still
		// carries the previous row's styling; only the index given at construction is highlighted.
		if(selectedIndex == arg0) {
			holder.text.setTextColor(context.getResources().getColor(R.color.red));
			holder.checkIcon.setVisibility(View.VISIBLE);
		} else {
			holder.text.setTextColor(context.getResources().getColor(R.color.text_black));
			holder.checkIcon.setVisibility(View.GONE);
		}

		return v;
	}

}
