/* Stand-in for NIM UIKit's NimLocationManager (the UIKit classes missing from the tree): asks the system LocationManager
   whether the GPS or the network provider is on. */
package com.netease.nim.uikit.business.session.actions;

import android.content.Context;
import android.location.LocationManager;

public class NimLocationManager {
    public static boolean isLocationEnable(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
