/*
 * Runs an asynchronous AMap POI search on the entered keyword and lists the result titles.
 * PlaceItemClickListener receives the same PoiItem list that produced the titles, so a tapped row
 * and its item share a position.
 */
package com.lanrono.driver.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import com.example.aapinche_driver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Place search: the keyword goes to the POI search, and a tapped result returns "placeName",
 * "lat" and "lon".
 */
public class SearchPlace extends BaseActivity implements PoiSearch.OnPoiSearchListener {

	double latitude, longitude;
	private EditText keywordInput;
	private ListView placeList;

	@Override
	public void initViews() {
		setContentView(R.layout.search_place);
		keywordInput = (EditText) findViewById(R.id.search_keyword);
		placeList = (ListView) findViewById(R.id.search_list);
	}

	public void search(View v) {
		PoiSearch poiSearch = new PoiSearch(this,
				new PoiSearch.Query(keywordInput.getText().toString(), "", ""));
		poiSearch.setOnPoiSearchListener(this);
		// The reply arrives in onPoiSearched, and each tap on search starts a new request.
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		List<PoiItem> items = result.getPois();
		List<String> titles = new ArrayList<String>();
		// Titles are added in item order, so row index n maps to items.get(n).
		for (PoiItem item : items) {
			titles.add(item.getTitle());
		}
		placeList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		// The listener is replaced with every result set, so it always holds the items currently
		// on screen.
		placeList.setOnItemClickListener(new PlaceItemClickListener(this, items));
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListeners() {
	}
}
