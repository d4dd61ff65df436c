// Stand-in for Firebase Cloud Messaging: one pushed message and its data payload.
package com.google.firebase.messaging

class RemoteMessage(
    val data: Map<String, String>,
    /** The sender. */
    val from: String? = null,
    /** The message id. */
    val messageId: String? = null
)
