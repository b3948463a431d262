// Stand-in for AMap location SDK com.amap.api.location.AMapLocation: an Android fix; address, city and district of the nearest place in amap/poi.csv (within 50 km).
package com.amap.api.location;

import android.location.Location;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;

public class AMapLocation extends Location {
    private String address = "", city = "", district = "";

    /**
     * The SDK's constructor only copies the fix; here only places nearer than 50 km fill the
     * address fields.
     */
    public AMapLocation(Location fix) {
        super(fix);
        float best = 50000;
        for (PoiItem p : PoiSearch.all()) {
            float d = AMapUtils.calculateLineDistance(new LatLng(getLatitude(), getLongitude()),
                    new LatLng(p.getLatLonPoint().getLatitude(), p.getLatLonPoint().getLongitude()));
            if (d < best) {
                best = d;
                address = p.getSnippet();
                city = p.getCityName();
                district = p.getAdName();
            }
        }
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }
}
