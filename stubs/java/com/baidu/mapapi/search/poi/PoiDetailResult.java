// Stand-in for the Baidu Map SDK's search (com.baidu.mapapi.search), a map service that is not rebuilt here:
// the detail of one place (no detail search is made here).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {
}
