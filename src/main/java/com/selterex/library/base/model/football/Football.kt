/*
 * Holds one football drive and one football play as plain value records. Every field is optional
 * or defaulted, so either can be built from partial data.
 */
package com.selterex.library.base.model.football

import com.selterex.library.base.model.Team

data class Drive(
    val team: Team? = null,
    val numPlays: Int = 0,
    val yardsGained: Int? = null,
    val time: String? = null,
    val result: String? = null
)

data class FootballPlay(
    val quarter: Int? = null,
    val time: String? = null,
    val downAndDistance: String? = null,
    val yardLine: String? = null,
    val description: String? = null,
    val scoringPlay: Boolean? = null
)
