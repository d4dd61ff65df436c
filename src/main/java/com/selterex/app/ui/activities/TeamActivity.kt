/*
 * Shows one team's games as a list. onCreate sets up the toolbar and the list. Each onResume reads
 * the team and its games again, builds a new adapter and shows or hides the empty view, so coming
 * back to the screen shows current data. Tapping a row opens that game, and start opens this
 * screen for any team.
 */
package com.selterex.app.ui.activities

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selterex.app.global.AppGlobals
import com.selterex.app.ui.views.GameView
import com.selterex.app.ui.views.SportsToolbar
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.data.TeamViewModel
import com.selterex.library.base.repository.GameRepo
import com.sports.scores.baseball.schedule.cleveland.indians.R

/** The start screen: a team's games in start order, the app's own team when no "tid" is given. */
class TeamActivity : SportsActivity() {
    override val layoutResourceId = R.layout.activity_team
    override val notificationLayout: CoordinatorLayout get() = findViewById(R.id.coordinatorLayout)
    private val teamModel: TeamViewModel by viewModels()
    /**
     * This is read from the launching intent on each use. Without "tid", as from the launcher or
     * from a notification with no team, AppGlobals.TEAM_ID is used.
     */
    private val teamId get() = intent.getIntExtra("tid", AppGlobals.TEAM_ID)
    private val list get() = findViewById<RecyclerView>(R.id.gamesList)

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById<SportsToolbar>(R.id.sportsToolbar))
        // Up is shown only when another screen lies beneath this one in the task; at the task root
        // there is nothing to go back to.
        supportActionBar?.setDisplayHomeAsUpEnabled(isTaskRoot.not())
        list.layoutManager = LinearLayoutManager(this)
    }

    override fun onResume() {
        super.onResume()
        val team = teamModel.team(teamId)
        // With no team found, the title falls back to the app name; a location "Springfield" and a
        // name "Hawks" give "Springfield Hawks".
        supportActionBar?.title = team?.let { "${it.location} ${it.name}" } ?: getString(R.string.app_name)
        val games = GameRepo.gamesForTeam(teamId)
        list.adapter = GamesAdapter(games, team)
        findViewById<TextView>(R.id.emptyView).visibility = if (games.isEmpty()) View.VISIBLE else View.GONE
    }

    private inner class GamesAdapter(val games: List<Game>, val team: com.selterex.library.base.model.Team?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * view_game must have a GameView as its root, because binding casts itemView to GameView.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(this@TeamActivity).inflate(R.layout.view_game, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val game = games[position]
            (holder.itemView as GameView).bind(game, team)
            holder.itemView.setOnClickListener { GameActivity.start(game.id, this@TeamActivity) }
        }

        override fun getItemCount() = games.size
    }

    companion object {
        fun start(id: Int, context: Context) =
            context.startActivity(Intent(context, TeamActivity::class.java).putExtra("tid", id))
    }
}
