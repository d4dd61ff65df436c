/*
 * Robolectric tests for GameView, the game row inflated from view_game and bound to a game and the
 * team whose screen shows it, and for the TeamActivity list that holds such rows. Rows are built
 * in one TeamActivity and checked by joining the texts of several views with "|", so one assertion
 * covers several fields. Settings.instance is changed in place by the last two tests, which
 * affects rows built after those changes.
 */
package com.selterex.app

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selterex.app.model.Settings
import com.selterex.app.ui.activities.TeamActivity
import com.selterex.app.ui.views.GameView
import com.selterex.library.base.model.*
import com.selterex.library.base.model.GameStatus.*
import com.selterex.library.base.model.baseball.BaseballFieldInfo
import com.selterex.library.base.repository.GameRepo
import com.sports.scores.baseball.schedule.cleveland.indians.R
import com.sports.scores.baseball.schedule.cleveland.indians.*
import org.joda.time.DateTime
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GameViewTest {
    /**
     * Built lazily without extras, and used both as the inflater and as the activity that clicks
     * start from.
     */
    private val act by lazy { Robolectric.buildActivity(TeamActivity::class.java).setup().get() }
    private val start = DateTime(2026, 5, 2, 19, 10)
    private fun game(id: Int, s: GameStatus, home: Int = 0, away: Int = 0) = TestGames.game(id, s, start, home, away)
    /**
     * By default the row is seen from the home team's screen.
     */
    private fun view(g: Game, team: Team? = TestGames.home) =
        (act.layoutInflater.inflate(R.layout.view_game, null) as GameView).apply { bind(g, team) }
    private fun View.text(vararg ids: Int) = ids.joinToString("|") { findViewById<TextView>(it).text }
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Field visibility is read from the parent of fieldTopStatus, and it is false when the row has
     * no such view.
     */
    private fun View.field() = (findViewById<View>(R.id.fieldTopStatus)?.parent as View?)?.visibility == View.VISIBLE
    /**
     * Index 0 is the start drawable and index 2 is the end drawable.
     */
    private fun View.icon(id: Int, i: Int) = findViewById<TextView>(id).compoundDrawablesRelative[i]

    @Test
    fun teamScreenFromTheHeaderListsThatTeamsGamesInStartOrder() {
        GameRepo.clear()
        // Team 147 plays in games 1 and 3 but not in game 2. Game 3 starts a day earlier, so it is
        // listed first and opened by the first row.
        listOf(game(1, SCHEDULED), Game(2, start, Team(145, "Chicago", "White Sox", "CWS"), TestGames.home),
            TestGames.game(3, FINAL, start.minusDays(1))).forEach(GameRepo::saveGame)
        TeamActivity.start(147, act)
        val team = Robolectric.buildActivity(TeamActivity::class.java, shadowOf(act).nextStartedActivity).setup().get()
        assertEquals("New York Yankees", team.supportActionBar!!.title)
        val list = team.findViewById<RecyclerView>(R.id.gamesList)
        assertEquals(2, list.adapter!!.itemCount)
        list.getChildAt(0).performClick()
        assertEquals(3, shadowOf(team).nextStartedActivity.getIntExtra("gid", 0))
        // The favourite icon is left out for the viewed team only.
        assertNull(view(game(1, SCHEDULED)).icon(R.id.homeNameView, 2))
        assertNotNull(view(game(1, SCHEDULED), TestGames.away).icon(R.id.homeNameView, 2))
    }

    @Test
    fun scheduledRowShowsTimePitchersBroadcastAndAlarm() {
        // The first pitcher is the away probable and the second is the home probable, so the
        // bottom line shows NYY before CLE.
        val g = game(1, SCHEDULED).copy(tv = "FOX", radio = "WTAM",
            listPreview = ListPreview(Pitcher("Cole", "1-0"), Pitcher("Bieber", "2-1")))
        val v = view(g)
        assertEquals("Sat 5/2\n7:10 PM|a FOX|a WTAM|NYY: Cole (1-0)  •  CLE: Bieber (2-1)",
            v.text(R.id.timeView, R.id.tvTextView, R.id.radioTextView, R.id.bottomStatusTextView))
        // The alarm icon opens a screen for the row's game id.
        v.findViewById<View>(R.id.alarmImageView).performClick()
        assertEquals(1, shadowOf(act).nextStartedActivity.getIntExtra("gid", 0))
        // A second game of the day gets "Game 2" above the date.
        assertEquals("Game 2\nSat 5/2\n7:10 PM", view(g.copy(gameNumber = 2)).text(R.id.timeView))
        // TBD replaces the clock time, but the date still shows.
        assertEquals("Sat 5/2\nTBD", view(g.copy(isTimeTBD = true)).text(R.id.timeView))
    }

    @Test
    fun liveRowShowsScoresFieldAndTickerOrStatus() {
        val live = BaseballLive(fieldInfo = BaseballFieldInfo("Top 5", "1-2", runnerOnFirst = true), statusLine1 = "2 outs")
        val g = game(2, LIVE, 3, 2).copy(baseballLive = live)
        val v = view(g)
        // The score views hold the home score first and the away score second.
        assertEquals("3|2|Top 5|2 outs", v.text(R.id.homeScoreView, R.id.awayScoreView, R.id.fieldTopStatus, R.id.bottomStatusTextView))
        assertTrue(v.field() && v.shown(R.id.firstBase) && v.shown(R.id.alarmImageView))
        assertFalse(v.shown(R.id.timeView) || v.shown(R.id.rightStatusTextView) || v.shown(R.id.secondBase))
        // A ticker takes the bottom line's place over statusLine1.
        assertEquals("K", view(g.copy(baseballLive = live.copy(ticker = "K"))).text(R.id.bottomStatusTextView))
        // A delayed game shows the status word there instead.
        assertEquals("Delayed", view(g.copy(status = DELAYED)).text(R.id.bottomStatusTextView))
        // A warm-up shows its status on the right and the probable pitcher below, without the
        // field.
        val warmup = view(g.copy(baseballLive = BaseballLive(isPregameOrWarmup = true), listPreview = ListPreview(Pitcher("Cole", "1-0"))))
        assertEquals("Warm-up|NYY: Cole (1-0)", warmup.text(R.id.rightStatusTextView, R.id.bottomStatusTextView))
        assertTrue(warmup.shown(R.id.bottomStatusLayout))
        assertFalse(warmup.field())
        // Rebinding the same view to a final game must hide the field again.
        v.bind(game(2, FINAL, 3, 2), TestGames.home)
        assertFalse(v.field())
    }

    @Test
    fun finalPostponedAndTiedRows() {
        // The viewed home team won 5-3, so the row says Win. The triangle marks the home score,
        // and the pitchers line goes in the TV view.
        val win = view(game(3, FINAL, 5, 3).copy(listComplete = ListComplete(Pitcher("Bieber", "3-1"), Pitcher("Cole", "1-1"))))
        assertEquals("Win\nSat 5/2|5|3|Win: Bieber (3-1)  •  Loss: Cole (1-1)",
            win.text(R.id.timeView, R.id.homeScoreView, R.id.awayScoreView, R.id.tvTextView))
        assertTrue(win.shown(R.id.homeTriangleView) && !win.shown(R.id.awayTriangleView) && !win.shown(R.id.alarmImageView))
        // Home 3 and away 4 in ten innings is a loss for the viewed team, with the /10 suffix.
        val loss = view(game(3, FINAL, 3, 4).copy(currentPeriod = 10))
        assertEquals("Loss/10\nSat 5/2", loss.text(R.id.timeView))
        assertTrue(loss.shown(R.id.awayTriangleView) && !loss.shown(R.id.homeTriangleView))
        // A tie has no winner, so the row shows Final with no scores and no triangle.
        val tie = view(game(3, FINAL, 2, 2))
        assertEquals("Final\nSat 5/2|Guardians", tie.text(R.id.timeView, R.id.homeNameView))
        assertFalse(tie.shown(R.id.homeScoreView) || tie.shown(R.id.homeTriangleView))
        Settings.instance.showOdds = true
        // Even with odds turned on, a postponed row shows no score views and no alarm.
        val ppd = view(game(4, POSTPONED).copy(odds = Odds(moneyline = "-150")))
        assertEquals("Postponed\nSat 5/2", ppd.text(R.id.timeView))
        assertFalse(ppd.shown(R.id.alarmImageView) || ppd.shown(R.id.homeScoreView))
    }

    @Test
    fun settingsPersistAndRowsFollowThem() {
        // Saving and then loading must keep all three settings.
        Settings.instance.apply { showOdds = true; showLongTeamNames = true; showLogos = false }.save()
        Settings.instance = Settings.load(act)
        val v = view(game(5, SCHEDULED).copy(odds = Odds(moneyline = "-150", total = "8.5")))
        // With odds on, a scheduled row puts the moneyline in the home score view and the total in
        // the away score view. Long names break location and name across two lines, then add the
        // record.
        assertEquals("-150|8.5|Cleveland\nGuardians 10-5", v.text(R.id.homeScoreView, R.id.awayScoreView, R.id.homeNameView))
        assertNull(v.icon(R.id.homeNameView, 0))
        // A missing team shows "--"; a ranked team gets its rank first.
        Settings.instance.showLongTeamNames = false
        // The missing away team shows "--", and rank 5 is put before the home team's name.
        val missing = view(Game(6, start, TestGames.home.copy(rank = 5), null))
        assertEquals("--|5 Guardians 10-5", missing.text(R.id.awayNameView, R.id.homeNameView))
    }
}
