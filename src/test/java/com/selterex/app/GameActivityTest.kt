/*
 * Robolectric tests that open GameActivity for games made by TestGames and check the header,
 * toolbar, opening tab, tab contents, timed refresh, alarm topics, and finishing on an unknown id.
 * The open helper empties GameRepo first, so each case sees only its own game and alarms. It then
 * launches the activity from the intent that GameActivity.start fires, which also covers that
 * launch path. Helpers read text and visibility by view id, and find a tab by its fragment class.
 */
package com.selterex.app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import org.robolectric.RuntimeEnvironment
import com.google.android.material.tabs.TabLayout
import com.google.firebase.messaging.FirebaseMessaging
import com.selterex.app.ui.activities.GameActivity
import com.selterex.app.ui.activities.TeamActivity
import com.selterex.app.ui.fragments.game.*
import com.selterex.app.ui.views.GameHeaderView
import com.selterex.app.ui.views.SportsToolbar
import com.selterex.library.base.model.*
import com.selterex.library.base.model.baseball.*
import com.selterex.library.base.repository.GameRepo
import com.sports.scores.baseball.schedule.cleveland.indians.R
import org.joda.time.DateTime
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GameActivityTest {
    /**
     * This test builds the intent with the "gid" extra itself and does not clear the store first.
     */
    @Test
    fun showsHeaderWithBothTeamsAndFiveTabs() {
        val game = TestGames.save()
        val intent = Intent(RuntimeEnvironment.getApplication(), GameActivity::class.java).putExtra("gid", game.id)
        val activity = Robolectric.buildActivity(GameActivity::class.java, intent).setup().get()

        assertEquals("Guardians", activity.findViewById<TextView>(R.id.homeTeamView).text.toString())
        assertEquals("Yankees", activity.findViewById<TextView>(R.id.awayTeamView).text.toString())
        assertEquals(5, activity.findViewById<TabLayout>(R.id.tabLayout).tabCount)
    }

    /**
     * With outs 1, the plays tab titles this play "Double\n1 Out".
     */
    private val play = BaseballPlay(mapOf("en" to "Double"), mapOf("en" to "Ramirez doubles"), 1)

    /** Saves the game and alarms, then opens it with GameActivity.start from another screen. */
    private fun open(game: Game, vararg alarms: Alarm) = run {
        GameRepo.clear()
        GameRepo.saveGame(game)
        alarms.forEach { GameRepo.saveAlarm(it) }
        // The source activity is never set up; it only captures the intent that start fires.
        val from = Robolectric.buildActivity(Activity::class.java).get()
        GameActivity.start(game.id, from)
        Robolectric.buildActivity(GameActivity::class.java, shadowOf(from).nextStartedActivity).setup()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Takes the first fragment of the class; requireView throws if that tab has no view yet.
     */
    private fun GameActivity.tab(type: Class<*>) = supportFragmentManager.fragments.first { type.isInstance(it) }.requireView()
    private val GameActivity.page get() = findViewById<ViewPager>(R.id.viewPager).currentItem

    @Test
    fun liveGameOpensOnPlaysWithFieldTickerTeamLinksAndPreview() {
        // The away team is temporary, so its header area must not open a team screen. The saved
        // alarm turns on score pushes.
        val a = open(TestGames.game(41, GameStatus.LIVE, homeScore = 3, awayScore = 2).copy(
            awayTeam = TestGames.away.copy(isTemporary = true),
            baseballLive = BaseballLive(fieldInfo = BaseballFieldInfo("Top 5th", "2-1", true, false), ticker = "Ramirez doubles"),
            plays = listOf(play), tv = "STO", radio = "WTAM", stadium = "Progressive Field",
            listPreview = ListPreview(weather = Weather("72 Sunny")), odds = Odds(moneyline = "CLE -120", total = "8.5"),
            preview = Preview(listOf(PlayerStat("Judge", mapOf("AVG" to ".300"))), listOf(PlayerStat("Kwan", mapOf()))),
        ), Alarm("game_41").apply { score = true }).get()
        val h = a.window.decorView
        // A live game with plays opens on page 1.
        assertEquals(1, a.page)
        assertEquals("2 3", h.text(R.id.awayScoreView) + " " + h.text(R.id.homeScoreView))
        // The scores fade in when the increment animation is asked for.
        h.findViewById<GameHeaderView>(R.id.gameHeaderView).bindGame(a.game.copy(homeScore = 4), true)
        assertEquals("4", h.text(R.id.homeScoreView))
        assertEquals(0f, h.findViewById<View>(R.id.homeScoreView).alpha)
        // The status word is hidden while the field info is shown.
        assertFalse(h.shown(R.id.statusView))
        // The top and bottom field lines carry the inning and the count.
        assertEquals("Top 5th 2-1", h.text(R.id.fieldTopStatus) + " " + h.text(R.id.fieldBottomStatus))
        assertTrue(h.shown(R.id.firstBase) && !h.shown(R.id.secondBase))
        assertEquals("Ramirez doubles", h.text(R.id.gameAlertView))
        val toolbar = a.findViewById<SportsToolbar>(R.id.sportsToolbar)
        assertEquals("Yankees @ Guardians", toolbar.title.toString())
        assertEquals(View.GONE, toolbar.syncView.visibility)
        // The topic is the alarm id followed by the flag name, here game_41 with score.
        assertTrue("game_41_score" in FirebaseMessaging.getInstance().subscribedTopics)
        assertEquals("Double\n1 Out", a.tab(PlaysFragment::class.java).text(R.id.titleView))
        h.findViewById<View>(R.id.homeLayout).performClick()
        val next = shadowOf(a).nextStartedActivity
        // Home team id 114 must reach TeamActivity as the "tid" extra.
        assertEquals(TeamActivity::class.java.name to 114, next.component?.className to next.getIntExtra("tid", 0))
        h.findViewById<View>(R.id.awayLayout).performClick()
        assertNull(shadowOf(a).nextStartedActivity)

        val p = a.tab(MatchupFragment::class.java)
        // The channel view puts the "a " image placeholder before each channel, TV first and then
        // radio.
        assertEquals("Progressive Field\n72 Sunny|CLE -120  O/U 8.5|a STO\na WTAM",
            listOf(R.id.upperLeftTextView, R.id.upperRightTextView, R.id.channelView).joinToString("|") { p.text(it) })
        // The away table shows first, and the toggle swaps it for the home table.
        assertTrue(!p.shown(R.id.emptyView) && p.shown(R.id.awayStatsTableIncl) && !p.shown(R.id.homeStatsTableIncl))
        p.findViewById<View>(R.id.homeToggle).performClick()
        assertTrue(!p.shown(R.id.awayStatsTableIncl) && p.shown(R.id.homeStatsTableIncl))
    }

    /**
     * A null status or preview means that check is skipped for the case.
     */
    private class Case(val game: Game, val page: Int, val status: String?, val preview: String?)

    @Test
    fun openingTabHeaderAndPreviewTextFollowTheGameState() {
        val g = TestGames.game(start = DateTime(2026, 4, 4, 19, 5))
        val mlb = "No matchup information yet"
        /**
         * Only the final game with plays and the live game with a box score open on page 3.
         * Postponed games stay on page 0 even with plays, and their matchup text is empty.
         */
        for (c in listOf(
            Case(g, 0, "7:05 PM", mlb),
            Case(g.copy(isTimeTBD = true), 0, "Sat\n4/4\nTBD", mlb),
            Case(g.copy(isPreseason = true), 0, "7:05 PM", "No matchup information for preseason games"),
            Case(g.copy(baseballLive = BaseballLive(isPregameOrWarmup = true)), 0, "Warm-up", mlb),
            Case(g.copy(status = GameStatus.POSTPONED, plays = listOf(play)), 0, "Postponed", ""),
            Case(g.copy(status = GameStatus.FINAL, plays = listOf(play), homeScore = 5, currentPeriod = 10), 3, "Final/10", null),
            Case(g.copy(status = GameStatus.DELAYED, homeScore = 1), 0, "Delayed", mlb),
            Case(g.copy(status = GameStatus.LIVE, boxscore = Boxscore()), 3, null, null),
        )) {
            val a = open(c.game).get()
            val h = a.window.decorView
            val m = "${c.game.status} ${c.status}"
            assertEquals(m, c.page, a.page)
            c.status?.let { assertEquals(m, it, h.text(R.id.statusView)) }
            // The score shows exactly when hasStarted is true, so it also shows for delayed games.
            assertEquals(m, c.game.hasStarted, h.shown(R.id.homeScoreView))
            if (c.game.hasStarted) assertEquals(m, "${c.game.homeScore}", h.text(R.id.homeScoreView))
            // The extra view next to the home team is hidden only for preseason games.
            assertEquals(m, !c.game.isPreseason, h.shown(R.id.homeExtraView))
            c.preview?.let { assertEquals(m, it, a.tab(MatchupFragment::class.java).text(R.id.emptyView)) }
        }
    }

    @Test
    fun tabsShowEmptyTextsUntilTheTimedRefreshBringsTheGame() {
        val empty = TestGames.game(status = GameStatus.FINAL)
        val controller = open(empty)
        val a = controller.get()
        val tabs = listOf(PlaysFragment::class.java, ScoresFragment::class.java, GameStatsFragment::class.java, GamePlayerStatsFragment::class.java)
        // A tab gives its empty text while the empty view shows, and "" otherwise.
        fun empties() = tabs.map { a.tab(it).run { if (shown(R.id.emptyView)) text(R.id.emptyView) else "" } }
        assertEquals(listOf("No plays yet", "No box score yet", "No stats yet", "No player stats yet"), empties())
        a.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        fun matchupLines() = a.tab(MatchupFragment::class.java).run { shown(R.id.upperLeftTextView) to shown(R.id.upperRightTextView) }
        // With no stadium, weather or odds, both matchup lines are hidden.
        assertEquals(false to false, matchupLines())

        val stats = listOf(PlayerStat("Hits", mapOf("H" to "7")))
        // Saving alone does not redraw; the tabs change only when the timer refreshes.
        GameRepo.saveGame(empty.copy(plays = listOf(play), linescore = listOf(LinescoreColumn("R", LinescoreValues("2", "3"))),
            boxscore = Boxscore(stats, stats, stats), stadium = "Progressive Field", odds = Odds(moneyline = "CLE -120")))
        shadowOf(a.mainLooper).idleFor(Duration.ofSeconds(29))
        assertEquals("No plays yet", empties()[0])
        // The refresh lands between 29 and 30 seconds after opening, so only now do all four tabs
        // fill.
        shadowOf(a.mainLooper).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("", "", "", ""), empties())
        assertEquals(true to true, matchupLines())
        fun cell(tab: Class<*>, row: Int, i: Int) = (a.tab(tab).findViewById<ViewGroup>(row).getChildAt(i) as TextView).text
        // The first home cell of the line score holds the home value "3".
        assertEquals("3", cell(tabs[1], R.id.homeRow, 0))
        assertEquals("Guardians", cell(tabs[3], R.id.contentLayout, 2))

        // No refresh while stopped; the one on resume brings the game and hides the sync indicator.
        GameRepo.saveGame(empty)
        // While stopped, 60 idle seconds bring no refresh, so the loaded plays stay.
        controller.pause().stop()
        shadowOf(a.mainLooper).idleFor(Duration.ofSeconds(60))
        assertEquals(listOf(play), a.game.plays)
        // The refresh on resume picks up the emptied game right away.
        controller.start().resume()
        assertEquals("No plays yet", empties()[0])
        val sync = a.findViewById<SportsToolbar>(R.id.sportsToolbar).syncView
        assertEquals(View.GONE, sync.visibility)
        GameRepo.clear()
        // After the store is cleared, the refresh on resume finds no game and shows the sync
        // indicator.
        controller.pause().resume()
        assertEquals(View.VISIBLE, sync.visibility)
    }

    @Test
    fun unknownOrMissingGidClosesTheScreen() {
        GameRepo.clear()
        val intent = Intent(RuntimeEnvironment.getApplication(), GameActivity::class.java)
        // Covers both an id the cleared store lacks and an intent with no "gid" extra.
        for (i in listOf(Intent(intent).putExtra("gid", 99), intent)) {
            // Android runs only onDestroy after an activity finishes in onCreate.
            val controller = Robolectric.buildActivity(GameActivity::class.java, i).create()
            assertTrue(controller.get().isFinishing)
            controller.destroy()
        }
    }
}
