/*
 * Draws one football play row inside a drive. The left column shows the period label, with the
 * game clock above it outside college football. The center column shows down-and-distance over the
 * yard line, followed by the description and a hairline bottom border. Secondary text colour and
 * score tint are resolved at construction. The border colour is set in onFinishInflate from the
 * current theme and then used by onDraw. setPlay needs the league id, because both the period
 * label and the left-column layout depend on it.
 */
package com.selterex.app.ui.game

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableString
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.selterex.app.AppThemes
import com.selterex.app.R.id
import com.selterex.app.SportsApp
import com.selterex.app.extensions.themeColor
import com.selterex.library.base.extensions.setForegroundColor
import com.selterex.library.base.model.League
import com.selterex.library.base.model.football.FootballPlay
import com.sports.scores.baseball.schedule.cleveland.indians.R

class DrivePlayView : LinearLayout {

    private val secondaryColor = themeColor(R.color.game_play_secondary_dark, R.color.game_play_secondary_light)
    private val scoreBackground = themeColor(R.color.score_background_dark, R.color.score_background_light)
    /**
     * Its colour is assigned in onFinishInflate; until then the paint keeps its default colour.
     */
    private val borderPaint = Paint()

    override fun onFinishInflate() {
        super.onFinishInflate()

        borderPaint.color = ContextCompat.getColor(SportsApp.instance, if (AppThemes.isDark()) R.color.game_border_bottom_dark else R.color.game_border_bottom_light)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    fun setPlay(play: FootballPlay, leagueId: Int) {
        // League.periodOrdinal turns the quarter into the label shown, based on leagueId.
        val quarter = League.periodOrdinal(play.quarter, leagueId)
        val isCfb = League.isCFB(leagueId)

        // College football rows show only the period label; other leagues put the clock,
        // defaulting to "0:00" when blank, above it.
        if (isCfb) {
            findViewById<AppCompatTextView>(R.id.leftView).apply {
                text = quarter
            }
        } else {
            val time = if (play.time.isNullOrBlank()) "0:00" else play.time ?: ""

            val timeSpan = SpannableString("$time\n$quarter").also {
                // The offset time.length + 1 skips the clock and the newline, so the secondary
                // colour targets the period line. For "12:05", the offset is 6.
                it.setForegroundColor(secondaryColor, time.length + 1)
            }

            findViewById<AppCompatTextView>(R.id.leftView).apply {
                text = timeSpan
            }
        }

        val down = play.downAndDistance ?: ""
        val yardLine = play.yardLine ?: ""

        val downSpan = SpannableString("$down\n$yardLine").also {
            // Here the offset is down.length, so the range begins at the newline before the yard
            // line. For "1st & 10", the offset is 8.
            it.setForegroundColor(secondaryColor, down.length)
        }

        findViewById<AppCompatTextView>(R.id.centerView).apply {
            text = downSpan
        }

        findViewById<TextView>(R.id.descriptionView).text = play.description

        // scoringPlay is nullable, so only an explicit true tints the row. Transparent is set
        // otherwise, so no earlier tint remains.
        setBackgroundColor(if (play.scoringPlay == true) scoreBackground else Color.TRANSPARENT)
    }

    /**
     * The line sits at height - 1 so it falls on the last pixel row inside the view's bounds; at
     * height it would be outside them.
     */
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawLine(
                0f,
                (height - 1).toFloat(),
                width.toFloat(),
                (height - 1).toFloat(),
                borderPaint)
    }
}
