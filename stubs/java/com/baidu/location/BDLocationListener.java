// Stand-in for the Baidu Location SDK's BDLocationListener (com.baidu.location), a device service
// that is not rebuilt here: receives each fix from a LocationClient on the main thread.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
