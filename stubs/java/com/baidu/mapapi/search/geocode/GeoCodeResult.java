// Stand-in for the Baidu Map SDK's search (com.baidu.mapapi.search), a map service that is not rebuilt here:
// the point found for an address (no forward geocode is made here).
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
