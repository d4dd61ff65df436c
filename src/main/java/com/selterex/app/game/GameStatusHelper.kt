package com.selterex.app.game

import com.selterex.library.base.model.Game

/**
 * A negative score on either side hides the game's score, even when the other side is known.
 */
object GameStatusHelper {
    /** A score is hidden while it is unknown (a negative value). */
    fun isScoreHidden(game: Game): Boolean = game.homeScore < 0 || game.awayScore < 0
}
