package com.selterex.library.base.model.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.Team
import com.selterex.library.base.repository.GameRepo

/** The game that one screen shows, shared by the screen and its tabs. */
class GameViewModel : ViewModel() {
    /**
     * Unset until setGameId or refreshGame finds a game; reading it before then throws.
     */
    lateinit var game: Game
        private set
    private val result = MutableLiveData<Result<Game>>()
    val gameObservable: LiveData<Result<Game>> get() = result

    /** Null when the store holds no such game. */
    fun setGameId(id: Int): Game? = GameRepo.getGame(id)?.also { game = it }

    /** Reads the game again from the store and hands the result to the observers. */
    fun refreshGame(id: Int) {
        val fresh = GameRepo.getGame(id)
        // A missing game leaves the last one in [game], while observers still get a failure.
        if (fresh != null) game = fresh
        // LiveData's value setter throws off the main thread, so this must be called there.
        result.value = fresh?.let { Result.success(it) } ?: Result.failure(NoSuchElementException("game $id"))
    }
}

class GameListViewModel : ViewModel() {
    fun game(id: Int): Game? = GameRepo.getGame(id)
}

class TeamViewModel : ViewModel() {
    fun team(id: Int): Team? = GameRepo.getTeam(id)
}
