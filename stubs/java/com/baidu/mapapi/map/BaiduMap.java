// Stand-in for the Baidu Map SDK (com.baidu.mapapi), a map service that is not rebuilt here:
// the map a MapView shows (no tiles are drawn). It keeps its status; animateMapStatus moves it and
// reports start, change and finish to the status listener through the main Looper, as the SDK's
// animation does.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.PositionSetting;
import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MapStatus mapStatus = new MapStatus(
            new LatLng(PositionSetting.latitude(), PositionSetting.longitude()), 12.0f);
    private OnMapStatusChangeListener statusListener;

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusListener = listener;
    }

    public void animateMapStatus(final MapStatusUpdate update) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MapStatus from = mapStatus;
                mapStatus = new MapStatus(update.target, update.zoom);
                if (statusListener != null) {
                    statusListener.onMapStatusChangeStart(from);
                    statusListener.onMapStatusChange(mapStatus);
                    statusListener.onMapStatusChangeFinish(mapStatus);
                }
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        return options.create();
    }

    public void showInfoWindow(InfoWindow infoWindow) {
    }
}
