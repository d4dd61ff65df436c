package com.selterex.library.base.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selterex.library.base.model.Alarm
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.Team
import org.joda.time.LocalDate

/**
 * The app's store of games, teams and alarms, held in memory. Games enter through [saveGame]
 * (pushes update them), and screens and the widget read them from here.
 */
object GameRepo {
    /**
     * All three maps are read and changed only under this object's lock.
     */
    private val games = mutableMapOf<Int, Game>()
    private val teams = mutableMapOf<Int, Team>()
    private val alarms = mutableMapOf<String, Alarm>()
    private val alarmList = MutableLiveData<List<Alarm>>(emptyList())

    val alarmsObservable: LiveData<List<Alarm>> get() = alarmList

    fun getGame(id: Int): Game? = synchronized(this) { games[id] }

    /** Stores the game and the teams it names. */
    fun saveGame(game: Game) = synchronized(this) {
        // A later save with the same id replaces the whole game.
        games[game.id] = game
        // The team copies in the most recently saved game overwrite any stored ones.
        game.homeTeam?.let { teams[it.id] = it }
        game.awayTeam?.let { teams[it.id] = it }
    }

    fun getTeam(id: Int): Team? = synchronized(this) { teams[id] }

    fun gamesForDate(date: LocalDate): List<Game> = synchronized(this) { games.values.filter { it.startDay == date } }

    fun gamesForTeam(teamId: Int): List<Game> = synchronized(this) {
        // Oldest start first.
        games.values.filter { it.homeTeam?.id == teamId || it.awayTeam?.id == teamId }.sortedBy { it.start }
    }

    /** The day the widget shows: [today] when it has games, else the next day with games, else the last one before. */
    fun resolveGameDate(today: LocalDate): LocalDate = synchronized(this) {
        // With games on 4/2 and 4/6 and today 4/4, this gives 4/6. With games only on 4/2 it gives
        // 4/2, and with no games it gives today.
        val days = games.values.map { it.startDay }.toSortedSet()
        days.firstOrNull { !it.isBefore(today) } ?: days.lastOrNull() ?: today
    }

    fun getAlarm(alarmId: String): Alarm? = synchronized(this) { alarms[alarmId] }

    fun saveAlarm(alarm: Alarm) = updateAlarms { alarms[alarm.alarmId] = alarm }

    fun deleteAlarm(alarmId: String) = updateAlarms { alarms.remove(alarmId) }

    private fun updateAlarms(change: () -> Unit) {
        // The list is copied under the lock and posted outside it. postValue works from any
        // thread, but observers may see only the last of several quick posts.
        val list = synchronized(this) { change(); alarms.values.toList() }
        alarmList.postValue(list)
    }

    /** Empties the store. */
    fun clear() = synchronized(this) {
        games.clear()
        teams.clear()
        alarms.clear()
    }
}
