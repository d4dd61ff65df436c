/*
 * Models one game with its teams, scores, odds, live baseball state, previews, plays and stats,
 * plus the small value types those fields hold. Every status flag and display string is computed
 * from the stored fields on each read, so a copy with a new status or score changes them all
 * together. Alarm lookups go through the store by alarmId. The odds line joins
 * Odds.spreadOrMoneyline with the total.
 */
package com.selterex.library.base.model

import android.content.Context
import com.selterex.library.base.extensions.formatTime
import com.selterex.library.base.model.baseball.BaseballFieldInfo
import com.selterex.library.base.model.baseball.BaseballPlay
import com.sports.scores.baseball.schedule.cleveland.indians.R
import org.joda.time.DateTime
import org.joda.time.LocalDate

/**
 * Every when over status in this file is an expression, so adding a constant here stops
 * statusDisplay compiling until the new case is handled.
 */
enum class GameStatus { SCHEDULED, LIVE, DELAYED, SUSPENDED, FINAL, POSTPONED, CANCELLED }

/**
 * One game as the store holds it. The status flags derive from [status]; delayed and suspended
 * games count as live.
 */
data class Game(
    val id: Int,
    val start: DateTime,
    val homeTeam: Team?,
    val awayTeam: Team?,
    val status: GameStatus = GameStatus.SCHEDULED,
    val homeScore: Int = 0,
    val awayScore: Int = 0,
    val leagueId: Int = League.MLB,
    val isTimeTBD: Boolean = false,
    val gameNumber: Int = 1,
    val isPreseason: Boolean = false,
    val currentPeriod: Int? = null,
    val isFinalOvertime: Boolean = false,
    val isFinalShootOut: Boolean = false,
    val weekDisplay: String = "",
    val tv: String? = null,
    val radio: String? = null,
    val bowl: String? = null,
    val stadium: String? = null,
    val odds: Odds? = null,
    val baseballLive: BaseballLive? = null,
    val listPreview: ListPreview? = null,
    val listComplete: ListComplete? = null,
    val preview: Preview? = null,
    val plays: List<BaseballPlay> = emptyList(),
    val linescore: List<LinescoreColumn> = emptyList(),
    val boxscore: Boxscore? = null,
    val hasShownCloseGameNotification: Boolean = false
) : Alarmable {
    /**
     * The prefix keeps game and team ids apart in the store's single alarm map: game 41 gives
     * "game_41", while team 41 gives "team_41".
     */
    override val alarmId: String get() = "game_$id"
    /**
     * The date is taken in the DateTime's own zone, and the store groups games into days by this
     * value.
     */
    val startDay: LocalDate get() = start.toLocalDate()
    val homeTeamName: String get() = homeTeam?.name ?: "TBD"
    val awayTeamName: String get() = awayTeam?.name ?: "TBD"

    val isScheduled: Boolean get() = status == GameStatus.SCHEDULED
    val isDelayed: Boolean get() = status == GameStatus.DELAYED
    val isSuspended: Boolean get() = status == GameStatus.SUSPENDED
    /**
     * Delayed and suspended games count as live, so hasStarted is also true for them.
     */
    val isLive: Boolean get() = status == GameStatus.LIVE || isDelayed || isSuspended
    val isComplete: Boolean get() = status == GameStatus.FINAL
    val isPostponed: Boolean get() = status == GameStatus.POSTPONED
    val isCancelled: Boolean get() = status == GameStatus.CANCELLED
    val isCancelledOrPostponed: Boolean get() = isCancelled || isPostponed
    val isCompleteOrCancelled: Boolean get() = isComplete || isCancelledOrPostponed
    /**
     * Scheduled, postponed and cancelled games have not started.
     */
    val hasStarted: Boolean get() = isLive || isComplete
    /**
     * Any gameNumber above 1 counts, not just 2.
     */
    val isGame2: Boolean get() = gameNumber > 1

    val availablePlays: Boolean get() = plays.isNotEmpty()
    val availableBoxscore: Boolean get() = boxscore != null

    /**
     * Null unless the game is final and not tied. For example, 5-3 gives the home team's id, 3-4
     * gives the away team's id and 2-2 gives null. It is also null when the winning side has no
     * team.
     */
    val winningTeamId: Int? get() = when {
        !isComplete || homeScore == awayScore -> null
        homeScore > awayScore -> homeTeam?.id
        else -> awayTeam?.id
    }

    val hasOdds: Boolean get() = odds != null
    /**
     * Missing parts are dropped and the rest are joined with two spaces. For example, MLB odds
     * with moneyline "CLE -120" and total "8.5" give "CLE -120  O/U 8.5". With no odds the result
     * is "".
     */
    val oddsDisplayLine: String get() = odds?.let {
        listOfNotNull(it.spreadOrMoneyline(leagueId), it.total?.let { total -> "O/U $total" }).joinToString("  ")
    } ?: ""

    /**
     * Each of the three lookups takes the store's lock separately, so an alarm saved between them
     * may be missed.
     */
    val hasGameOrTeamAlarm: Boolean get() = alarm != null || homeTeam?.alarm != null || awayTeam?.alarm != null

    /** The status word; a final game past nine innings gets "/N" unless [hideScore]. */
    fun statusDisplay(context: Context, hideScore: Boolean): String = when (status) {
        // Only scheduled games show a clock time instead of a status word.
        GameStatus.SCHEDULED -> start.formatTime(context)
        GameStatus.LIVE -> context.getString(R.string.status_live)
        GameStatus.DELAYED -> context.getString(R.string.status_delayed)
        GameStatus.SUSPENDED -> context.getString(R.string.status_suspended)
        GameStatus.POSTPONED -> context.getString(R.string.status_postponed)
        GameStatus.CANCELLED -> context.getString(R.string.status_cancelled)
        // A null currentPeriod counts as 9, so it gets no suffix. For example, currentPeriod 10
        // gives "Final/10", and hideScore drops the suffix.
        GameStatus.FINAL -> context.getString(R.string.status_final) +
            if (!hideScore && (currentPeriod ?: 9) > 9) "/$currentPeriod" else ""
    }
}

/**
 * spreadOrMoneyline returns null only when both the spread and the moneyline are null.
 */
data class Odds(val spread: String? = null, val moneyline: String? = null, val total: String? = null) {
    /** Baseball lines are quoted as a money line, other sports as a spread. */
    fun spreadOrMoneyline(leagueId: Int): String? = if (leagueId == League.MLB) moneyline ?: spread else spread ?: moneyline
}

data class BaseballLive(
    val isPregameOrWarmup: Boolean = false,
    val fieldInfo: BaseballFieldInfo? = null,
    val ticker: String? = null,
    val statusLine1: String? = null
)

/**
 * For example, Pitcher("Cole", "1-0") gives "Cole (1-0)". With a team whose shortName is "NYY",
 * probableLine gives "NYY: Cole (1-0)".
 */
data class Pitcher(val name: String, val record: String) {
    val gameListLine: String get() = "$name ($record)"
    fun probableLine(team: Team?): CharSequence = team?.let { "${it.shortName}: $gameListLine" } ?: gameListLine
}

data class Weather(val blurb: String?)

data class ListPreview(val awayProbable: Pitcher? = null, val homeProbable: Pitcher? = null, val weather: Weather? = null)

data class ListComplete(val winningPitcher: Pitcher? = null, val losingPitcher: Pitcher? = null)

/** One row of a stats table: a name and its values by column. */
data class PlayerStat(val name: String, val stats: Map<String, String>)

/**
 * Either list may be null, which is not the same as an empty list.
 */
data class Preview(val awayPlayerStats: List<PlayerStat>? = null, val homePlayerStats: List<PlayerStat>? = null)

data class Boxscore(
    val teamStats: List<PlayerStat> = emptyList(),
    val awayPlayerStats: List<PlayerStat> = emptyList(),
    val homePlayerStats: List<PlayerStat> = emptyList()
)
