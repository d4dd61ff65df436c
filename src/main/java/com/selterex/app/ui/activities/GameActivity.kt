/*
 * Shows one game, chosen by the "gid" extra, across five pager tabs. The toolbar and header rebind
 * whenever the game loads successfully or the alarms change. A lifecycle timer refreshes the game
 * at the league's update interval. onResume forces a refresh as well. The companion start() is the
 * entry point that supplies the extra.
 */
package com.selterex.app.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import com.selterex.app.R.id
import com.selterex.app.global.AppGlobals
import com.selterex.app.model.data.AlarmViewModel
import com.selterex.app.sync.AlarmSync
import com.selterex.app.ui.adapters.SportsStatePagerAdapter
import com.selterex.app.ui.fragments.game.GamePlayerStatsFragment
import com.selterex.app.ui.fragments.game.GameStatsFragment
import com.selterex.app.ui.fragments.game.MatchupFragment
import com.selterex.app.ui.fragments.game.PlaysFragment
import com.selterex.app.ui.fragments.game.ScoresFragment
import com.selterex.app.ui.game.FootballFieldOldView
import com.selterex.app.ui.views.GameHeaderView
import com.selterex.app.ui.views.SportsToolbar
import com.selterex.app.ui.views.ad.BannerAdView
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.League
import com.selterex.library.base.model.data.GameViewModel
import com.selterex.library.base.util.LifecycleTimer
import com.sports.scores.baseball.schedule.cleveland.indians.R
import kotlinx.android.synthetic.main.activity_game.*

class GameActivity : SportsActivity() {
	override val layoutResourceId = R.layout.activity_game
	private val gameHeader get() = findViewById<GameHeaderView>(id.gameHeaderView)
	internal val toolbar: SportsToolbar get() = findViewById<SportsToolbar>(id.sportsToolbar)
	internal val model: GameViewModel by viewModels()
	val game: Game get() = model.game
	private val alarmModel: AlarmViewModel by viewModels()
	private lateinit var adapter: GamePagerAdapter
	override val notificationLayout: CoordinatorLayout get() = coordinatorLayout

	private var footballFieldView: FootballFieldOldView? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		findViewById<BannerAdView>(id.bannerAdView).attachLifecycle(this)
		setSupportActionBar(toolbar)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		supportActionBar?.title = ""

		// A missing extra reads as 0. When setGameId returns null, the activity finishes and none
		// of the setup below runs, so the game is never read.
		if (model.setGameId(intent.getIntExtra("gid", 0)) == null)
			finish() else {
			model.gameObservable.observe(this, Observer {
				// A failed load leaves the views as they were, including the sync indicator shown
				// in onResume.
				if (it.isSuccess) updateViews()
			})
			alarmModel.alarms.observe(this, Observer {
				updateViews()
			})
			val interval = League.gameUpdateInterval(AppGlobals.league())
			// Each tick refreshes the game by the id currently held by the model.
			lifecycle.addObserver(LifecycleTimer(lifecycle, "game", interval, interval) { model.refreshGame(game.id) })
			adapter = GamePagerAdapter()
			viewPager.adapter = adapter
			viewPager.offscreenPageLimit = 2
			tabLayout.setupWithViewPager(viewPager)
			// getCount is fixed at 5, so the tabs are always scrollable.
			if (adapter.count > 3) tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
			// The initial tab depends on game state. Cancelled or postponed games open on preview
			// (0). Completed games open on stats (5 - 2 = 3). Started games open on plays (1) when
			// plays exist, otherwise on stats (3) when a box score exists. All other games open on
			// preview.
			var pageNum = 0
			if (game.isCancelledOrPostponed) pageNum = 0
			else if (game.isComplete) pageNum = adapter.count - 2
			else if (game.hasStarted && game.availablePlays) pageNum = 1
			else if (game.hasStarted && game.availableBoxscore) pageNum = adapter.count - 2
			viewPager.currentItem = pageNum
			updateViews()
			// Alarm sync runs after the views are first bound, for the game just loaded.
			AlarmSync.sync(game)
		}
	}

	override fun onResume() {
		super.onResume()
		// The sync indicator stays until updateViews hides it after a successful refresh or an
		// alarm change.
		toolbar.showSync()
		model.refreshGame(game.id)
	}

	private fun updateViews() {
		toolbar.hideSync()
		toolbar.updateFor(game)
		gameHeader.bindGame(game)
		footballFieldView?.apply { visibility = View.GONE }
	}

	inner class GamePagerAdapter : SportsStatePagerAdapter(supportFragmentManager) {
		/**
		 * The position order must match getPageTitle and the page numbers chosen in onCreate.
		 * Every position past 3 maps to player stats.
		 */
		override fun getItem(position: Int): Fragment = when (position) {
			0 -> MatchupFragment.create()
			1 -> PlaysFragment.newInstance()
			2 -> ScoresFragment.newInstance()
			3 -> GameStatsFragment.newInstance()
			else -> GamePlayerStatsFragment.newInstance()
		}

		override fun getPageTitle(position: Int): CharSequence? = when (position) {
			0 -> getString(R.string.game_tab_preview)
			1 -> getString(R.string.game_tab_plays)
			2 -> getString(R.string.game_tab_scores_mlb)
			3 -> getString(R.string.game_tab_stats)
			else -> getString(R.string.game_tab_player_stats)
		}

		override fun getCount(): Int = 5
	}

	// A game counts as in progress from five minutes before its start until it is complete or
	// cancelled. For a 14:00 start, 13:56 already counts.
	internal val gameIsInProgress: Boolean get() = !game.isCompleteOrCancelled && game.start.minusMinutes(5)?.isBeforeNow ?: false

	companion object {
		/**
		 * The "gid" key must match the one read in onCreate, and the Intent is started from
		 * whatever context is passed in.
		 */
		fun start(gid: Int, context: Context) = context.startActivity(Intent(context, GameActivity::class.java).apply {
			putExtra("gid", gid) })
	}
}
