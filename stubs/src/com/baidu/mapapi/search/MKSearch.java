// Stand-in for the Baidu map SDK.
package com.baidu.mapapi.search;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {
    // name, latitude, longitude of the cities this stand-in knows
    private static final Object[][] CITIES = {
            {"Shanghai", 31.2304, 121.4737}, {"Beijing", 39.9042, 116.4074}, {"Guangzhou", 23.1291, 113.2644},
            {"Shenzhen", 22.5431, 114.0579}, {"Hangzhou", 30.2741, 120.1551}};
    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    /**
     * Unlike Baidu's network lookup, this stub reports the nearest of five fixed cities to the
     * listener before returning.
     */
    public int reverseGeocode(GeoPoint point) {
        double lat = point.getLatitudeE6() / 1E6, lon = point.getLongitudeE6() / 1E6;
        String city = null;
        double best = Double.MAX_VALUE;
        for (Object[] c : CITIES) {
            double dLat = (Double) c[1] - lat, dLon = (Double) c[2] - lon, d = dLat * dLat + dLon * dLon;
            if (d < best) {
                best = d;
                city = (String) c[0];
            }
        }
        MKAddrInfo info = new MKAddrInfo();
        info.addressComponents = new MKGeocoderAddressComponent();
        info.addressComponents.city = city;
        if (listener != null) {
            listener.onGetAddrResult(info, 0);
        }
        return 0;
    }
}
