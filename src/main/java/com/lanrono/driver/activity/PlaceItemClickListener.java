/*
 * Returns the tapped search result to the caller of SearchPlace: the POI's title as placeName and
 * its coordinates as lat and lon. It then finishes the activity.
 */
package com.lanrono.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.services.core.PoiItem;

import java.util.List;

class PlaceItemClickListener implements AdapterView.OnItemClickListener {
    final SearchPlace activity;

    private final List items;

    PlaceItemClickListener(SearchPlace activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The coordinates are also stored on the activity's latitude and longitude fields before
        // they go into the intent. arg2 indexes items, which must match the order of the rows.
        activity.latitude = ((PoiItem) this.items.get(arg2)).getLatLonPoint().getLatitude();
        activity.longitude = ((PoiItem) this.items.get(arg2)).getLatLonPoint().getLongitude();
        Intent intent = new Intent();
        intent.putExtra("placeName", ((PoiItem) this.items.get(arg2))
                .getTitle());
        intent.putExtra("lat", activity.latitude);
        intent.putExtra("lon", activity.longitude);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
