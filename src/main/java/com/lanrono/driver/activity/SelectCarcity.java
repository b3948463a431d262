/*
 * Loads city names from the app database through AppContext's helper, ordered by _id, and lists
 * them. CityItemClickListener receives the same list, so a tapped row maps to its name.
 */
package com.lanrono.driver.activity;

import android.database.Cursor;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanrono.driver.app.AppContext;
import com.example.aapinche_driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * City picker (cities.db); a tap returns "city".
 */
public class SelectCarcity extends BaseActivity {

	@Override
	public void initViews() {
		setContentView(R.layout.select_carcity);
	}

	@Override
	public void initData() {
		List<String> cities = new ArrayList<String>();
		Cursor cursor = AppContext.getDatabaseHelper(this).getReadableDatabase()
				.rawQuery("SELECT name FROM cities ORDER BY _id", null);
		// Rows are read in query order, which keeps list positions in _id order.
		while (cursor.moveToNext()) {
			cities.add(cursor.getString(0));
		}
		// The cursor is closed once all names have been copied into the list.
		cursor.close();
		ListView cityList = (ListView) findViewById(R.id.city_list);
		cityList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, cities));
		cityList.setOnItemClickListener(new CityItemClickListener(this, cities));
	}

	@Override
	public void initListeners() {
	}
}
