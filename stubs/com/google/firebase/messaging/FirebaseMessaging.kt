// Stand-in for Firebase Cloud Messaging: topic subscriptions, kept in memory only (no network).
package com.google.firebase.messaging

class FirebaseMessaging private constructor() {

    private val topics = LinkedHashSet<String>()

    /** A copy of the topics subscribed so far, in subscription order. */
    val subscribedTopics: Set<String>
        @Synchronized get() = topics.toSet()

    @Synchronized
    fun subscribeToTopic(topic: String) {
        topics.add(topic)
    }

    @Synchronized
    fun unsubscribeFromTopic(topic: String) {
        topics.remove(topic)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
