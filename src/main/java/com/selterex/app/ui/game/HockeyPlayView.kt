/*
 * Renders hockey plays in two forms: setPlay for a play-by-play row and setSummary for a summary
 * row. Both start with setTeamInfo, which shows either the team logo or the short name. In play
 * rows, penalties and scores that have an event name show that event prefix in a medium typeface,
 * and penalties also colour it red. Scoring rows get a tint resolved at construction. setSummary
 * leaves the background untouched, so a summary row keeps whatever background it already had.
 */
package com.selterex.app.ui.game

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.selterex.app.R.id
import com.selterex.app.extensions.themeColor
import com.selterex.app.model.Settings
import com.selterex.library.base.extensions.setForegroundColor
import com.selterex.library.base.extensions.setTypeface
import com.selterex.library.base.model.Play
import com.sports.scores.baseball.schedule.cleveland.indians.R

class HockeyPlayView : FrameLayout {

    private val scoreBackground = themeColor(R.color.score_background_dark, R.color.score_background_light)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * The short name is always written, even when the logo hides it, so it is ready if a later
     * call finds no logo. Both visibilities are set each call, so exactly one of the logo and the
     * name shows.
     */
    private fun setTeamInfo(play: Play) {
        findViewById<AppCompatTextView>(R.id.teamView).text = play.team?.shortName ?: ""

        var hasLogo = false

        if (Settings.instance.showLogos) {
            play.team?.logo(context)?.let {
                findViewById<AppCompatImageView>(R.id.logoView).setImageDrawable(it)
                hasLogo = true
            }
        }

        findViewById<ImageView>(R.id.logoView).isVisible = hasLogo
        findViewById<AppCompatTextView>(R.id.teamView).isVisible = !hasLogo
    }

    @SuppressLint("SetTextI18n")
    fun setPlay(play: Play) {
        setTeamInfo(play)
        findViewById<AppCompatTextView>(R.id.timeView).text = play.timeDispaly
        val event = play.event

        // A blank event skips styling. Otherwise the range from 0 to event.length is styled, so
        // fullDescription must be at least that long and is expected to begin with the event text.
        if ((play.isPenalty || play.isScore) && !event.isNullOrBlank()) {
            val span = SpannableString(play.fullDescription)
            span.setTypeface("sans-serif-medium", 0, event.length)

            if (play.isPenalty) {
                span.setForegroundColor(ContextCompat.getColor(context, R.color.red), 0, event.length)
            }

            findViewById<AppCompatTextView>(R.id.descriptionView).text = span
        } else {
            findViewById<AppCompatTextView>(R.id.descriptionView).text = play.fullDescription
        }

        setBackgroundColor(if (play.isScore) scoreBackground else Color.TRANSPARENT)
    }

    @SuppressLint("SetTextI18n")
    fun setSummary(play: Play) {
        setTeamInfo(play)

        // Unlike setPlay, any non-null event is styled here, even a blank one. Also unlike
        // setPlay, the fallback shows description rather than fullDescription.
        play.event?.let {
            val span = SpannableString(play.fullDescription)
            span.setTypeface("sans-serif-medium", 0, it.length)
            findViewById<AppCompatTextView>(R.id.descriptionView).text = span
        } ?: run {
            findViewById<AppCompatTextView>(R.id.descriptionView).text = play.description
        }

        // With a score, timeView holds the display time above the score. Without one, it shows the
        // raw play.time instead of timeDispaly.
        play.score?.let {
            findViewById<AppCompatTextView>(R.id.timeView).text = play.timeDispaly + "\n" + it
        } ?: run {
            findViewById<AppCompatTextView>(R.id.timeView).text = play.time
        }
    }
}
