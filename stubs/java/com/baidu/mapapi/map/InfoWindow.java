// Stand-in for the Baidu Map SDK (com.baidu.mapapi), a map service that is not rebuilt here:
// a view shown above a point of a map, yOffset pixels up.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {

    final View view;
    final LatLng position;
    final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }
}
