// Stand-in for AMap services SDK com.amap.api.services.geocoder.GeocodeResult.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
