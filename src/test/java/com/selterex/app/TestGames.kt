package com.selterex.app

import com.selterex.library.base.model.Game
import com.selterex.library.base.model.GameStatus
import com.selterex.library.base.model.Team
import com.selterex.library.base.repository.GameRepo
import org.joda.time.DateTime

/** Games for the tests, saved in GameRepo as the app's pushes and tries do. */
object TestGames {
    /**
     * Ids 114 and 147 are the ones the tests expect in topics such as team_114 and in the "tid"
     * extras.
     */
    val home = Team(114, "Cleveland", "Guardians", "CLE", wins = 10, losses = 5, isFavorite = true)
    val away = Team(147, "New York", "Yankees", "NYY", wins = 8, losses = 7)

    /**
     * By default the start is three hours ahead, so the game has not started yet.
     */
    fun game(id: Int = 1, status: GameStatus = GameStatus.SCHEDULED, start: DateTime = DateTime.now().plusHours(3),
             homeScore: Int = 0, awayScore: Int = 0): Game = Game(id, start, home, away, status, homeScore, awayScore)

    /** Empties the store and saves one game. */
    fun save(id: Int = 1, status: GameStatus = GameStatus.SCHEDULED, start: DateTime = DateTime.now().plusHours(3),
             homeScore: Int = 0, awayScore: Int = 0): Game =
        game(id, status, start, homeScore, awayScore).also {
            // Clears first, so each test starts with only this game.
            GameRepo.clear()
            GameRepo.saveGame(it)
        }
}
