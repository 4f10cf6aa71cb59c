// Stand-in for the Baidu Location SDK's LocationClient (com.baidu.location), a device service that
// is not rebuilt here. start() and requestLocation() each make one fix from PositionSetting and
// deliver it to the registered listeners later, through the main Looper, as the device SDK does;
// a fix that arrives after stop() is dropped.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            postFix();
        }
    }

    public void requestLocation() {
        if (started) {
            postFix();
        }
    }

    public void stop() {
        started = false;
    }

    private void postFix() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                Address address = option.isNeedAddress
                        ? new Address(PositionSetting.address(), PositionSetting.city(),
                                PositionSetting.district(), PositionSetting.street())
                        : new Address(null, null, null, null);
                BDLocation location = new BDLocation(PositionSetting.latitude(), PositionSetting.longitude(),
                        address);
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
