package com.selterex.library.base.model

import com.selterex.library.base.repository.GameRepo

/** A game or a team that push notifications can be set for. */
interface Alarmable {
    val alarmId: String
}

/** The saved alarm of a game or team, or null. */
val Alarmable.alarm: Alarm? get() = GameRepo.getAlarm(alarmId)

/**
 * Which notices one [alarmId] gets. With every setting off, [isEmpty] is true.
 */
class Alarm(val alarmId: String) {
    /** Minutes before the start for the game start notice; null for none. */
    var gameStart: Int? = null
    var score = false
    var gameEnd = false
    var periodEnd = false
    var overtime = false
    var closeGame = false
    var redZone = false

    val hasGameStartNotification: Boolean get() = gameStart != null
    val isEmpty: Boolean get() = !hasGameStartNotification && !score && !gameEnd && !periodEnd && !overtime && !closeGame && !redZone

    // Copies every setting except [alarmId], which stays this alarm's own.
    fun updateFrom(other: Alarm) {
        gameStart = other.gameStart
        score = other.score
        gameEnd = other.gameEnd
        periodEnd = other.periodEnd
        overtime = other.overtime
        closeGame = other.closeGame
        redZone = other.redZone
    }
}

/**
 * Only these six minute values have a push type, from "game_start_0" to "game_start_60".
 */
object GamePushTopic {
    /** Push types paired with the minutes before the start that they fire. */
    val startMinutes: List<Pair<String, Int>> = listOf(0, 5, 10, 15, 30, 60).map { "game_start_$it" to it }
}
