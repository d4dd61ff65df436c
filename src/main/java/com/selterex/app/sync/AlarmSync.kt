/*
 * Keeps the device's push topic subscriptions in step with one game's or team's alarm. Each option
 * that is on becomes a topic prefixed with the alarm id. Topics with that prefix that are no
 * longer wanted are dropped, and the wanted ones are subscribed.
 */
package com.selterex.app.sync

import com.google.firebase.messaging.FirebaseMessaging
import com.selterex.library.base.model.Alarm
import com.selterex.library.base.model.Alarmable
import com.selterex.library.base.model.alarm

/** Subscribes the push topics of a game's or team's saved alarm, and drops the ones it no longer has. */
object AlarmSync {
    /**
     * For alarm id g12 with score and gameEnd on and gameStart 15, this gives g12_game_start_15,
     * g12_score and g12_game_end. A null alarm gives no topics, so sync drops every topic with
     * that prefix.
     */
    private fun topicsFor(alarmId: String, alarm: Alarm?): Set<String> {
        alarm ?: return emptySet()
        return listOfNotNull(
            alarm.gameStart?.let { "game_start_$it" },
            "score".takeIf { alarm.score },
            "game_end".takeIf { alarm.gameEnd },
            "period_end".takeIf { alarm.periodEnd },
            "overtime".takeIf { alarm.overtime },
            "close_game".takeIf { alarm.closeGame },
            "red_zone".takeIf { alarm.redZone }
        ).map { "${alarmId}_$it" }.toSet()
    }

    fun sync(alarmable: Alarmable) {
        val messaging = FirebaseMessaging.getInstance()
        val wanted = topicsFor(alarmable.alarmId, alarmable.alarm)
        messaging.subscribedTopics.filter { it.startsWith("${alarmable.alarmId}_") && it !in wanted }
            .forEach { messaging.unsubscribeFromTopic(it) }
        wanted.forEach { messaging.subscribeToTopic(it) }
    }
}
