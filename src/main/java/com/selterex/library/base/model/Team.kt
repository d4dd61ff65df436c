/*
 * Holds a team's identity, record and poll rank, and derives from them its alarm id, display names
 * and logo drawable.
 */
package com.selterex.library.base.model

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.content.res.AppCompatResources
import com.sports.scores.baseball.schedule.cleveland.indians.R

data class Team(
    val id: Int,
    val location: String,
    val name: String,
    val shortName: String,
    val wins: Int = 0,
    val losses: Int = 0,
    val rank: Int? = null,
    val isFavorite: Boolean = false,
    /** A stand-in for a team not yet known, such as a playoff opponent. */
    val isTemporary: Boolean = false
) : Alarmable {
    /**
     * The prefix keeps team alarm ids apart from game ids, which use "game_".
     */
    override val alarmId: String get() = "team_$id"
    val nameModified: String get() = name
    /**
     * Names of five characters or fewer come back unchanged.
     */
    val shortNameMax5: String get() = shortName.take(5)
    val fullNameBreak: String get() = "$location\n$name"

    /** 0 when the team has no logo. */
    fun logoResource(context: Context): Int = if (isTemporary) 0 else R.drawable.team_logo

    /**
     * Temporary teams get resource 0, so they have no drawable and this returns null.
     */
    fun logo(context: Context, large: Boolean = false): Drawable? =
        logoResource(context).takeIf { it > 0 }?.let { AppCompatResources.getDrawable(context, it) }

    /**
     * The result is built from wins and losses, for example "10-5".
     */
    fun getRecordForGame(game: Game, home: Boolean): String = "$wins-$losses"
}
