// Stand-in for AMap services SDK com.amap.api.services.poisearch.PoiSearch: matches the keyword against stubs/resources/amap/poi.csv.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);
    }

    public static class Query {
        final String query, city;

        /**
         * The ctgr argument is ignored, so no category filter applies as it does in the SDK's
         * query.
         */
        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.city = city;
        }
    }

    private static List<PoiItem> all;
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * All matches arrive in one result, without the SDK's page size.
     */
    public void searchPOIAsyn() {
        final ArrayList<PoiItem> found = new ArrayList<PoiItem>();
        String key = query.query == null ? "" : query.query.trim().toLowerCase();
        String city = query.city == null ? "" : query.city.replace("市", "");
        for (PoiItem p : all()) {
            if (key.length() > 0 && (p.getTitle().toLowerCase().contains(key) || p.getSnippet().toLowerCase().contains(key))
                    && p.getCityName().contains(city)) found.add(p);
        }
        final OnPoiSearchListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (l != null) l.onPoiSearched(new PoiResult(found), 0);
            }
        });
    }

    /** All places of the data file (title,address,city,district,lat,lon per line). */
    public static synchronized List<PoiItem> all() {
        if (all != null) return all;
        all = new ArrayList<PoiItem>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                PoiSearch.class.getResourceAsStream("/amap/poi.csv"), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                String[] f = line.split(",");
                if (f.length == 6) all.add(new PoiItem(new LatLonPoint(Double.parseDouble(f[4]),
                        Double.parseDouble(f[5])), f[0], f[1], f[2], f[3]));
            }
        } catch (Exception e) {
            throw new IllegalStateException("amap/poi.csv", e);
        }
        return all;
    }
}
