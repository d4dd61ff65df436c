/*
 * Robolectric tests for the games home-screen widget. Each test saves games into the shared
 * GameRepo, builds the widget service's RemoteViewsFactory as a host would, then checks row ids,
 * order and content by inflating rows into real views. The assertions pin down the factory's
 * rules: only one day's games, live and delayed games ahead of scheduled ones, winner triangles,
 * placeholders for a missing team, and a click that opens GameActivity for the row's game.
 */
package com.selterex.app

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.*
import com.selterex.app.ui.activities.GameActivity
import com.selterex.app.widget.SportsWidgetProvider
import com.selterex.app.widget.SportsWidgetService
import com.selterex.library.base.model.BaseballLive
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.GameStatus.*
import com.selterex.library.base.model.baseball.BaseballFieldInfo
import com.selterex.library.base.repository.GameRepo
import com.sports.scores.baseball.schedule.cleveland.indians.R
import org.joda.time.LocalDate
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var factory: RemoteViewsService.RemoteViewsFactory
    /**
     * Midnight today; tests derive game times from it with withHourOfDay or plusDays, so the rows
     * always fall on the current date.
     */
    private val today = LocalDate.now().toDateTimeAtStartOfDay()

    /** Saves the games and gets the factory from the widget's service, as the host does. */
    private fun load(vararg games: Game) {
        // GameRepo is shared state, so it is cleared first to keep games from earlier tests or
        // earlier load calls out of the list.
        GameRepo.clear()
        games.forEach(GameRepo::saveGame)
        factory = Robolectric.buildService(SportsWidgetService::class.java).create().get().onGetViewFactory(Intent())
        factory.onCreate()
        // Runs work that onCreate posts to the main looper before the test reads count or rows.
        shadowOf(Looper.getMainLooper()).idle()
    }
    /**
     * The factory's item ids are the game ids, so order can be checked as plain ids.
     */
    private fun ids() = (0 until factory.count).map(factory::getItemId)
    /**
     * Marking the views as a collection child makes the inflated row keep its click response as a
     * tag; the first test reads that tag.
     */
    private fun row(i: Int) = factory.getViewAt(i).also { it.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD) }
        .apply(app, FrameLayout(app))
    private fun View.text(vararg ids: Int) = ids.joinToString("|") { findViewById<TextView>(it).text }
    private fun View.shown(vararg ids: Int) = ids.map { findViewById<View>(it).visibility == View.VISIBLE }

    @Test
    fun widgetListsTodaysGamesAndOpensThem() {
        AppThemes.databaseLoaded = false
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val list = widgets.getViewFor(widgets.createWidget(SportsWidgetProvider::class.java, R.layout.widget_games))
            .findViewById<View>(R.id.widget_list)
        load(TestGames.game(1, SCHEDULED, today.withHourOfDay(19)), TestGames.game(2, SCHEDULED, today.withHourOfDay(13)),
            TestGames.game(3, SCHEDULED, today.plusDays(1)))
        // Building the factory also sets the theme database flag that was cleared above.
        assertTrue(AppThemes.isDatabaseLoaded())
        // Game 3 is tomorrow and drops out; game 2 at 13:00 comes before game 1 at 19:00.
        assertEquals(listOf(2L, 1L), ids())
        val row = row(0)
        // The row's fill-in intent, merged into the list's PendingIntent template, is what a tap
        // on the row sends.
        val fill = (row.getTag(com.android.internal.R.id.fillInIntent) as RemoteViews.RemoteResponse).getLaunchOptions(row).first
        (list.tag as PendingIntent).send(app, 0, fill)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(GameActivity::class.java.name, started.component!!.className)
        assertEquals(2, started.getIntExtra("gid", 0))
    }

    @Test
    fun rowsSortLiveFirstAndShowFieldScoresAndStatus() {
        val info = BaseballFieldInfo("Top 5", "1-2", runnerOnFirst = true, runnerOnThird = true)
        load(TestGames.game(1, FINAL, today.withHourOfDay(12), 5, 3), TestGames.game(2, SCHEDULED, today.withHourOfDay(20)).copy(tv = "FOX"),
            TestGames.game(3, POSTPONED, today.withHourOfDay(11)), TestGames.game(4, SCHEDULED, today.withHourOfDay(18)),
            TestGames.game(5, LIVE, today.withHourOfDay(13), 2, 3).copy(baseballLive = BaseballLive(fieldInfo = info, statusLine1 = "2 outs")),
            TestGames.game(6, DELAYED, today.withHourOfDay(14)).copy(baseballLive = BaseballLive(ticker = "Rain")))
        // Live game 5 first, then delayed game 6, then scheduled games by time: 18:00 (4) before
        // 20:00 (2).
        assertEquals(listOf(5L, 6L, 4L, 2L), ids().take(4))
        val live = row(0)
        assertEquals(listOf(true, true, false, true), live.shown(R.id.baseball_field_layout, R.id.base_1, R.id.base_2, R.id.base_3))
        // Game 5 was created with scores 2 and 3, shown as home 2 and away 3 beside its field
        // status and second status line.
        assertEquals("Top 5|2|3|2 outs", live.text(R.id.field_top_status, R.id.home_score, R.id.away_score, R.id.status_bottom))
        assertEquals("Rain", row(1).text(R.id.status_bottom))
        assertEquals("8:00 PM|FOX", row(3).text(R.id.status_right, R.id.status_bottom))
    }

    @Test
    fun finalRowsMissingTeamPastTheEndAndOtherDays() {
        load(TestGames.game(1, FINAL, today.withHourOfDay(12), 5, 3), TestGames.game(2, FINAL, today.withHourOfDay(13), 1, 4),
            TestGames.game(3, POSTPONED, today.withHourOfDay(14)), Game(4, today.withHourOfDay(15), TestGames.home, null))
        // Game 4, with no away team, sorts first; postponed game 3 precedes the finals.
        assertEquals(listOf(4L, 3L, 1L, 2L), ids())
        assertEquals("--|--|", row(0).text(R.id.home_name, R.id.away_name, R.id.home_score))
        assertEquals("Postponed", row(1).text(R.id.status_right))
        assertEquals("Final|5", row(2).text(R.id.status_right, R.id.home_score))
        // The triangle marks the winner: home in 5–3 game 1, away in 1–4 game 2.
        assertEquals(listOf(true, false, false, true), row(2).shown(R.id.home_triangle, R.id.away_triangle) +
            row(3).shown(R.id.home_triangle, R.id.away_triangle))
        // Position 4 is past the count of 4 and still gives a row, with an empty home name.
        assertEquals("", row(4).text(R.id.home_name))
        // Without games today the next day with games is shown.
        val tomorrow = today.plusDays(1).withHourOfDay(19)
        load(TestGames.game(9, SCHEDULED, tomorrow).copy(homeTeam = TestGames.home.copy(rank = 5)), TestGames.game(8, FINAL, today.minusDays(1)))
        val next = row(0)
        assertEquals(listOf(9L), ids())
        // On another day the status shows the date before the time, and a ranked team gets its
        // rank in parentheses.
        assertEquals(tomorrow.toString("EEE M/d") + " 7:00 PM|Guardians (5)", next.text(R.id.status_right, R.id.home_name))
        assertEquals(listOf(true, false), listOf(R.id.home_name, R.id.away_name).map { next.findViewById<TextView>(it).compoundDrawables[2] != null })
    }
}
