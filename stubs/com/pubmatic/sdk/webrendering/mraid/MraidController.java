// Stand-in for PubMatic's ad SDK: carries out MRAID commands for an ad; only playVideo and unload.
package com.pubmatic.sdk.webrendering.mraid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MraidController {

    private final Context context;
    private boolean unloaded;

    public MraidController(Context context) {
        this.context = context;
    }

    /* Opens the url in whatever app handles it. */
    public void playVideo(String url, boolean invokedByUser) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /* Only records that the ad asked to be unloaded. */
    public void unload() {
        unloaded = true;
    }

    public boolean isUnloaded() {
        return unloaded;
    }
}
