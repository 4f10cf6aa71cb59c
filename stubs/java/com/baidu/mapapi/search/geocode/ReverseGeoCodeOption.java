// Stand-in for the Baidu Map SDK's search (com.baidu.mapapi.search), a map service that is not rebuilt here:
// the point to look up in a reverse geocode.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
