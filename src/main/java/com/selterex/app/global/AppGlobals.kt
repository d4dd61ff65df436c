package com.selterex.app.global

import com.selterex.library.base.model.League

object AppGlobals {
    /** The app's own team, whose games the start screen lists. */
    const val TEAM_ID = 114

    /**
     * The league is fixed for the whole app and is not read per team.
     */
    fun league(): Int = League.MLB
}
