// Stand-in for Firebase Cloud Messaging: one pushed message and its data payload.
package com.google.firebase.messaging

class RemoteMessage(
    val data: Map<String, String>,
    private val from: String? = null,
    private val messageId: String? = null
) {
    /** The sender. */
    fun b(): String? = from

    /** The message id. */
    fun d(): String? = messageId
}
