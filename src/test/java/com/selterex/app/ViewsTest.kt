/*
 * Inflates each custom game view from its own layout, with a plain Activity as context, and hands
 * it model objects. It then reads back what the user would see: texts by id, visibility,
 * ColorDrawable background colours, text spans, layout params and drawn lines. A scoring item is
 * expected on the light score colour and other items on transparent. noLogo is the home team
 * marked temporary, which the views are expected to show by abbreviation instead of a logo.
 */
package com.selterex.app

import android.app.Activity
import android.graphics.*
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.*
import android.widget.*
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.selterex.app.model.InfoItem
import com.selterex.app.ui.game.*
import com.selterex.app.ui.views.InfoView
import com.selterex.app.ui.views.LinescoreTable
import com.selterex.library.base.model.*
import com.selterex.library.base.model.baseball.*
import com.selterex.library.base.model.football.*
import com.sports.scores.baseball.schedule.cleveland.indians.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ViewsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val noLogo = TestGames.home.copy(isTemporary = true)

    /**
     * A null parent drops the root's XML layout params. The cast is unchecked, so a wrong type
     * fails only when the view is used.
     */
    private fun <T : View> inflate(layout: Int) = LayoutInflater.from(activity).inflate(layout, null) as T
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.texts(vararg ids: Int) = ids.map { text(it) }
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun View.bg() = (background as ColorDrawable).color
    private fun color(res: Int) = ContextCompat.getColor(activity, res)
    private val score get() = color(R.color.score_background_light)

    @Test
    fun baseballPlayShowsOutsAndScore() {
        val v = inflate<BaseballPlayView>(R.layout.view_baseball_play)
        v.setPlay(BaseballPlay(mapOf("en" to "Single"), mapOf("en" to "Lindor singles."), 1, "2-1"))
        // One out gives the singular 1 Out, and the score goes under the description.
        assertEquals(listOf("Single\n1 Out", "Lindor singles.\nScore: 2-1"), v.texts(R.id.titleView, R.id.descriptionView))
        assertEquals(score, v.bg())
        // Zero outs gives No outs, and three gives the plural form.
        for ((outs, line) in listOf(0 to "No outs", 3 to "3 Outs")) {
            v.setPlay(BaseballPlay(mapOf("en" to "Out"), emptyMap(), outs))
            assertEquals("Out\n$line", v.text(R.id.titleView))
        }
        // Without outs or a score, no lines are added and the background stays transparent.
        v.setPlay(BaseballPlay(mapOf("en" to "Walk"), mapOf("en" to "Ball four.")))
        assertEquals(listOf("Walk", "Ball four."), v.texts(R.id.titleView, R.id.descriptionView))
        assertEquals(Color.TRANSPARENT, v.bg())
    }

    @Test
    fun basketballPlayShowsClockAndLogoOrName() {
        val v = inflate<BasketballPlayView>(R.layout.view_basketball_play)
        // A blank clock reads as 0:00, and a team with a logo shows the logo and hides its name.
        v.setPlay(Play(time = " ", description = "Layup", team = TestGames.home, isScore = true))
        assertEquals(listOf("0:00", "Layup"), v.texts(R.id.timeView, R.id.descriptionView))
        assertTrue(v.shown(R.id.logoView) && !v.shown(R.id.teamView))
        assertEquals(score, v.bg())
        v.setPlay(Play(time = "4:12", team = noLogo.copy(shortName = "GSWARR")))
        // A six-letter short name is cut to its first five letters.
        assertEquals("GSWAR", v.text(R.id.teamView))
        assertTrue(!v.shown(R.id.logoView) && v.shown(R.id.teamView))
    }

    @Test
    fun hockeyPlayColorsPenaltyAndSummaryShowsScore() {
        val v = inflate<HockeyPlayView>(R.layout.view_hockey_play)
        v.setPlay(Play(timeDispaly = "12:01 2nd", fullDescription = "Penalty: Hooking", event = "Penalty", team = noLogo, isPenalty = true))
        assertEquals(listOf("12:01 2nd", "CLE"), v.texts(R.id.timeView, R.id.teamView))
        val s = v.findViewById<TextView>(R.id.descriptionView).text as Spanned
        val red = s.getSpans(0, s.length, ForegroundColorSpan::class.java).single()
        assertEquals(color(R.color.red), red.foregroundColor)
        // The red span covers 0 to 7, exactly the word Penalty.
        assertEquals(0 to 7, s.getSpanStart(red) to s.getSpanEnd(red))
        v.setSummary(Play(time = "5:00", timeDispaly = "5:00 1st", fullDescription = "Goal by Smith", event = "Goal", score = "1-0"))
        // A summary with an event and a score puts the score under the display time and uses the
        // full description.
        assertEquals(listOf("5:00 1st\n1-0", "Goal by Smith"), v.texts(R.id.timeView, R.id.descriptionView))
        v.setSummary(Play(time = "5:00", timeDispaly = "x", description = "Shot"))
        // Without an event or a score, it falls back to time and description.
        assertEquals(listOf("5:00", "Shot"), v.texts(R.id.timeView, R.id.descriptionView))
    }

    @Test
    fun driveHeaderSumsUpTheDrive() {
        val v = inflate<DriveHeaderView>(R.layout.view_drive_header)
        val game = TestGames.game()
        v.setDrive(Drive(TestGames.home, 5, 32, "2:41", "Touchdown"), game, true)
        val ids = intArrayOf(R.id.teamView, R.id.textView, R.id.resultView)
        // With a logo, the team label is empty and the logo is its left compound drawable. The
        // parts are joined with a bullet.
        assertEquals(listOf("", "5 plays • 32 yds • 2:41", "Touchdown"), v.texts(*ids))
        assertNotNull(v.findViewById<TextView>(R.id.teamView).compoundDrawables[0])
        v.setDrive(Drive(noLogo, 1, 1, "0:00"), game, false)
        // One play and one yard take the singular, a 0:00 duration is left out, and no result
        // leaves the last view empty.
        assertEquals(listOf("CLE", "1 play • 1 yd", ""), v.texts(*ids))
    }

    @Test
    fun drivePlayShowsClockDownAndBorder() {
        val v = inflate<DrivePlayView>(R.layout.view_drive_play)
        val play = FootballPlay(2, "12:34", "1st & 10", "CLE 25", "Run for 5", true)
        v.setPlay(play, League.NFL)
        // Period 2 shows as 2nd under the clock.
        assertEquals(listOf("12:34\n2nd", "1st & 10\nCLE 25", "Run for 5"), v.texts(R.id.leftView, R.id.centerView, R.id.descriptionView))
        assertEquals(score, v.bg())
        v.setPlay(play.copy(time = " ", scoringPlay = null), League.NFL)
        assertEquals("0:00\n2nd", v.text(R.id.leftView))
        assertEquals(Color.TRANSPARENT, v.bg())
        v.setPlay(play, League.CFB)
        assertEquals("2nd", v.text(R.id.leftView))

        // Lays the view out at 200 by 40 so onDraw has a size. The border runs across the full
        // width at y = 40 - 1 = 39.
        v.layout(0, 0, 200, 40)
        var line = emptyList<Any>()
        // This Canvas records the last drawLine call instead of drawing anything.
        v.onDraw(object : Canvas() {
            override fun drawLine(x0: Float, y0: Float, x1: Float, y1: Float, p: Paint) { line = listOf(x0, y0, x1, y1, p.color) }
        })
        assertEquals(listOf(0f, 39f, 200f, 39f, color(R.color.game_border_bottom_light)), line)
    }

    @Test
    fun fieldsShowInningCountBasesAndNarrowSizes() {
        val f = inflate<BaseballFieldView>(R.layout.view_baseball_field)
        f.updateField(BaseballFieldInfo("Top 5th", "2-1", true, null, true))
        fun shows() = listOf(R.id.fieldTopStatus, R.id.fieldBottomStatus).map { f.text(it) } +
            listOf(R.id.firstBase, R.id.secondBase, R.id.thirdBase).map { f.shown(it) }
        // The bases follow the three base fields: true, null and true show first and third but not
        // second.
        assertEquals(listOf("Top 5th", "2-1", true, false, true), shows())
        f.updateField(null, isLive = true)
        // No info on a live game leaves single-space status lines and no bases.
        assertEquals(listOf(" ", " ", false, false, false), shows())

        // The default screen, 320px wide, is narrow: the status lines shrink to 13sp and 12sp.
        val old = inflate<FootballFieldOldView>(R.layout.view_football_field_old)
        assertEquals(listOf(13f, 12f, 13f, 12f), listOf(f to R.id.fieldTopStatus, f to R.id.fieldBottomStatus,
            old to R.id.field_top_status, old to R.id.field_bottom_status).map { (v, id) ->
            v.findViewById<TextView>(id).textSize / activity.resources.displayMetrics.scaledDensity })
    }

    @Test
    fun infoShowsInCoordinatorAndFadesOutOnTap() {
        // The parent must be a CoordinatorLayout, because the test reads the params as
        // CoordinatorLayout.LayoutParams.
        val parent = CoordinatorLayout(activity)
        activity.setContentView(parent)
        val info = LayoutInflater.from(activity).inflate(R.layout.view_info, parent, false) as InfoView
        parent.addView(info)
        info.showInfo(InfoItem(Gravity.END, 12, 40, R.string.app_name))
        val d = activity.resources.displayMetrics.density
        val lp = info.layoutParams as CoordinatorLayout.LayoutParams
        assertEquals(Gravity.END or Gravity.TOP, lp.gravity)
        // The 12 dp margin is rounded to whole pixels on both sides, while the 40 dp offset stays
        // a float. At density 2, that gives 24 px margins and translationY 80f.
        assertEquals(Math.round(12 * d) to Math.round(12 * d), lp.leftMargin to lp.rightMargin)
        assertEquals(40 * d, info.translationY)
        val triangle = info.findViewById<View>(R.id.triangleView)
        // The pointer sits on the same side as the box.
        assertEquals(Gravity.END, (triangle.layoutParams as FrameLayout.LayoutParams).gravity)
        assertEquals(activity.getString(R.string.app_name), info.text(R.id.textView))
        val looper = shadowOf(Looper.getMainLooper())
        // 500 ms of looper time lets the fade-in finish before alpha is read.
        looper.idleFor(Duration.ofMillis(500))
        assertEquals(1f, info.alpha)

        info.performClick()
        // The tap removes the click listener and starts a fade-out that ends with the view hidden.
        assertFalse(info.hasOnClickListeners())
        looper.idleFor(Duration.ofMillis(500))
        assertEquals(0f, info.alpha)
        assertEquals(View.GONE, info.visibility)
        info.showInfo(InfoItem(Gravity.START, 12, 40, R.string.app_name))
        assertEquals(View.VISIBLE, info.visibility)
    }

    @Test
    fun linescoreFillsRowsAndReusesCells() {
        val t = inflate<LinescoreTable>(R.layout.view_linescore)
        val rows = listOf(R.id.headerRow, R.id.awayRow, R.id.homeRow).map { t.findViewById<TableRow>(it) }
        // Two columns, inning 1 and runs. A null value shows as an empty cell.
        fun update(home: String) = t.updateColumns(listOf(
            LinescoreColumn("1", LinescoreValues("0", home)), LinescoreColumn("R", LinescoreValues("3", null))))
        fun texts() = rows.map { r -> (0 until r.childCount).map { (r.getChildAt(it) as TextView).text.toString() } }
        update("2")
        assertEquals(listOf(listOf("1", "R"), listOf("0", "3"), listOf("2", "")), texts())
        val cell = rows[2].getChildAt(0)
        update("5")
        assertEquals(listOf(listOf("1", "R"), listOf("0", "3"), listOf("5", "")), texts())
        // The second update rewrites the text in place: the home row's first cell is the same
        // TextView as before.
        assertSame(cell, rows[2].getChildAt(0))
    }
}
