// Stand-in for PubMatic's ad SDK: debug logging through android.util.Log.
package com.pubmatic.sdk.common.log;

import android.util.Log;

public final class PMLog {

    private PMLog() {
    }

    /* The message is a format string when args are given. */
    public static void debug(String tag, String message, Object... args) {
        Log.d(tag, args == null || args.length == 0 ? message : String.format(message, args));
    }
}
