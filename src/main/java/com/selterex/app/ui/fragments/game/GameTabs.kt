/*
 * Fills the four game-screen tabs through GameTabFragment's show hook. A tab returns false when
 * the game has nothing for it, and the base class then shows the empty text. Otherwise it reuses
 * or inflates the children of content by index. Each newInstance only calls the constructor.
 */
package com.selterex.app.ui.fragments.game

import android.widget.TextView
import com.selterex.app.ui.game.BaseballPlayView
import com.selterex.app.ui.stats.StatsScrollingTable
import com.selterex.app.ui.views.LinescoreTable
import com.selterex.library.base.model.Game
import com.sports.scores.baseball.schedule.cleveland.indians.R

/** The game's plays, one BaseballPlayView each. */
class PlaysFragment : GameTabFragment(R.string.game_empty_plays) {
    override fun show(game: Game): Boolean {
        // Clearing first means every play view is inflated again; without it, an old list longer
        // than the new one would keep stale rows at its end.
        content.removeAllViews()
        game.plays.forEachIndexed { i, play -> child<BaseballPlayView>(i, R.layout.view_baseball_play).setPlay(play) }
        return game.plays.isNotEmpty()
    }

    companion object {
        fun newInstance() = PlaysFragment()
    }
}

/** The line score by inning. */
class ScoresFragment : GameTabFragment(R.string.game_empty_scores) {
    override fun show(game: Game): Boolean {
        // This returns before touching content, so an empty line score leaves any earlier table in
        // place, only hidden.
        if (game.linescore.isEmpty()) return false
        child<LinescoreTable>(0, R.layout.view_linescore).updateColumns(game.linescore)
        return true
    }

    companion object {
        fun newInstance() = ScoresFragment()
    }
}

/** The teams' stats of the box score. */
class GameStatsFragment : GameTabFragment(R.string.game_empty_stats) {
    override fun show(game: Game): Boolean {
        val stats = game.boxscore?.teamStats.orEmpty()
        if (stats.isEmpty()) return false
        child<StatsScrollingTable>(0, R.layout.view_stats_table).setPlayerStats(stats)
        return true
    }

    companion object {
        fun newInstance() = GameStatsFragment()
    }
}

/** The players' stats of the box score: the away team's table, then the home team's. */
class GamePlayerStatsFragment : GameTabFragment(R.string.game_empty_player_stats) {
    override fun show(game: Game): Boolean {
        val boxscore = game.boxscore ?: return false
        // The tab shows when either team has players. Children 0 to 3 are the away title and
        // table, then the home title and table, and they are reused on each update.
        if (boxscore.awayPlayerStats.isEmpty() && boxscore.homePlayerStats.isEmpty()) return false
        child<TextView>(0, R.layout.view_stats_title).text = game.awayTeamName
        child<StatsScrollingTable>(1, R.layout.view_stats_table).setPlayerStats(boxscore.awayPlayerStats)
        child<TextView>(2, R.layout.view_stats_title).text = game.homeTeamName
        child<StatsScrollingTable>(3, R.layout.view_stats_table).setPlayerStats(boxscore.homePlayerStats)
        return true
    }

    companion object {
        fun newInstance() = GamePlayerStatsFragment()
    }
}
