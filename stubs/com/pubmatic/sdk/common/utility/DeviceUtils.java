// Stand-in for PubMatic's ad SDK: device queries; only the screen orientation.
package com.pubmatic.sdk.common.utility;

import android.content.Context;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /* One of Configuration.ORIENTATION_* from the context's current configuration. */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
