// Stand-in for the Baidu Map SDK (com.baidu.mapapi), a map service that is not rebuilt here:
// something shown on a map, with the caller's extra data.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {

    public void setExtraInfo(Bundle extraInfo) {
    }
}
