package com.selterex.library.base.model

object League {
    const val MLB = 1
    const val NFL = 2
    const val CFB = 3
    const val NHL = 5

    /** How often an open game refreshes, in milliseconds. */
    fun gameUpdateInterval(leagueId: Int): Long = if (leagueId == MLB) 30_000L else 20_000L

    fun isCFB(leagueId: Int): Boolean = leagueId == CFB

    /**
     * Periods past regulation read as overtimes. In the NHL 4 gives "OT" and 5 gives "2OT";
     * elsewhere 5 is "OT" and 6 is "2OT". Null gives "", and 0 gives "0th".
     */
    fun periodOrdinal(period: Int?, leagueId: Int): String {
        // The NHL has three regular periods and every other league has four.
        val regular = if (leagueId == NHL) 3 else 4
        return when {
            period == null -> ""
            period > regular -> if (period == regular + 1) "OT" else "${period - regular}OT"
            period == 1 -> "1st"
            period == 2 -> "2nd"
            period == 3 -> "3rd"
            else -> "${period}th"
        }
    }
}

/**
 * A rank of zero or below counts as unranked, the same as null.
 */
object Poll {
    /** The team's poll rank, or null when it is unranked. */
    fun rankFor(team: Team): Int? = team.rank?.takeIf { it > 0 }
}

/** A play of the clock sports (basketball, hockey). */
data class Play(
    val time: String? = null,
    val timeDispaly: String? = null,
    val description: String? = null,
    val fullDescription: String? = null,
    val event: String? = null,
    val score: String? = null,
    val team: Team? = null,
    val isScore: Boolean = false,
    val isPenalty: Boolean = false
)

data class LinescoreValues(val away: String?, val home: String?)

data class LinescoreColumn(val label: String?, val values: LinescoreValues?)
