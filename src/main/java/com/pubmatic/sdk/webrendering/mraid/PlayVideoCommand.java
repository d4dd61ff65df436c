/*
 * Handles the MRAID playVideo command by reading a url from the command's params object and
 * passing it, with the user-invocation flag, to the controller. It returns error 1009 when params
 * or url is absent.
 */
package com.pubmatic.sdk.webrendering.mraid;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import com.pubmatic.sdk.common.PMError;

/* Command for handling playVideo commands in MRAID */
class PlayVideoCommand implements MraidCommand {

    @Override
    @NonNull
    public String getName() {
        return "playVideo";
    }

    @Override
    public boolean isBlocking() {
        return true;
    }

    @Nullable
    @Override
    public PMError execute(@NonNull JSONObject command, @NonNull MraidController controller, boolean invokedByUser) {
        JSONObject params = command.optJSONObject("params");
        if (params == null) {
            return new PMError(1009, "Invalid MRAID command for playVideo event");
        }

        // The null fallback separates an absent url from an empty string, so an empty url still
        // reaches the controller.
        String urlToOpen = params.optString("url", null);
        if (urlToOpen == null) {
            return new PMError(1009, "Invalid MRAID Url for playVideo event");
        }
        // Returning null after the hand-off signals success to the caller.
        controller.playVideo(urlToOpen, invokedByUser);
        return null;
    }
}
