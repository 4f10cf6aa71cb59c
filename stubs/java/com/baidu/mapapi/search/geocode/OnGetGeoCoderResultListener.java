// Stand-in for the Baidu Map SDK's search (com.baidu.mapapi.search), a map service that is not rebuilt here:
// receives geocode results on the main thread.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
