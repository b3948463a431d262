/*
 * Sends the tapped city name back to the activity that started SelectCarcity, under the extra key
 * "city", and then closes the screen.
 */
package com.lanrono.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final SelectCarcity cityActivity;
    private final List cities;

    CityItemClickListener(SelectCarcity cityActivity, List cities) {
        this.cityActivity = cityActivity;
        this.cities = cities;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Intent intent = new Intent();
        // arg2 is the tapped row position and is used directly as an index into cities, so that
        // list must be in the same order as the rows shown.
        intent.putExtra("city", (String) cities.get(arg2));
        cityActivity.setResult(Activity.RESULT_OK, intent);
        cityActivity.finish();
    }
}
