/*
 * Handles the MRAID unload command by calling the controller's unload. The command JSON and the
 * invokedByUser flag are ignored, and null is returned to report success.
 */
package com.pubmatic.sdk.webrendering.mraid;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import com.pubmatic.sdk.common.PMError;

/* Command for handling the unload event in MRAID */
class UnloadCommand implements MraidCommand {

    @Override
    @NonNull
    public String getName() {
        return "unload";
    }

    @Override
    public boolean isBlocking() {
        // Unlike playVideo, this command reports itself as non-blocking.
        return false;
    }

    @Nullable
    @Override
    public PMError execute(@NonNull JSONObject command, @NonNull MraidController controller, boolean invokedByUser) {
        controller.unload();
        return null;
    }
}
