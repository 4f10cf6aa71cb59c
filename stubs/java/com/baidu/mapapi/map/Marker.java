// Stand-in for the Baidu Map SDK (com.baidu.mapapi), a map service that is not rebuilt here:
// a marker shown on a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {

    private final LatLng position;

    Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
