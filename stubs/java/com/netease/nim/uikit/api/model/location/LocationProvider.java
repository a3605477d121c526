/* Stand-in for NIM UIKit's LocationProvider (the UIKit classes missing from the tree; IM runs in memory, see
   com.netease.nimlib.sdk.InMemoryIm). The app's NimLocationProvider implements it. */
package com.netease.nim.uikit.api.model.location;

import android.content.Context;

public interface LocationProvider {
    interface Callback {
        void onSuccess(double longitude, double latitude, String address);
    }

    void requestLocation(Context context, Callback callback);

    void openMap(Context context, double longitude, double latitude, String address);
}
