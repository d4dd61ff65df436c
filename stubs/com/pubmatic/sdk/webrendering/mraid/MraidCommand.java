// Stand-in for PubMatic's ad SDK: one MRAID command, looked up by name and run against a controller.
package com.pubmatic.sdk.webrendering.mraid;

import com.pubmatic.sdk.common.PMError;

import org.json.JSONObject;

interface MraidCommand {

    String getName();

    boolean isBlocking();

    /* Returns null on success, or the error to report to the creative. */
    PMError execute(JSONObject command, MraidController controller, boolean invokedByUser);
}
