// Stand-in for the Baidu Map SDK's search (com.baidu.mapapi.search), a map service that is not rebuilt here:
// a keyword search in a city. The only place known is the device position (PositionSetting): a
// search in its city (with or without the trailing "市") with a non-empty keyword finds one place
// there named by the keyword, on page 0; anything else finds nothing. The result comes later
// through the main Looper, as the SDK's network reply does.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.PositionSetting;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(final PoiCitySearchOption option) {
        if (option == null || option.city == null || option.keyword == null) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<PoiInfo> found = null;
                String city = PositionSetting.city();
                boolean sameCity = stripShi(option.city).equals(stripShi(city));
                if (sameCity && option.keyword.trim().length() > 0 && option.pageNum == 0
                        && option.pageCapacity > 0) {
                    PoiInfo info = new PoiInfo();
                    info.name = option.keyword.trim();
                    info.uid = Integer.toHexString((city + info.name).hashCode());
                    info.address = PositionSetting.address();
                    info.city = city;
                    info.location = new LatLng(PositionSetting.latitude(), PositionSetting.longitude());
                    found = new ArrayList<>();
                    found.add(info);
                }
                if (listener != null) {
                    listener.onGetPoiResult(new PoiResult(found));
                }
            }
        });
        return true;
    }

    private static String stripShi(String city) {
        String name = city.trim();
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }
}
