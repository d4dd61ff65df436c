/*
 * Fills one basketball play row with the clock, description and team. The team logo replaces the
 * short name when the logos setting is on and the team supplies one. Scoring plays get a
 * background tint resolved once per view.
 */
package com.selterex.app.ui.game

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import com.selterex.app.R.id
import com.selterex.app.extensions.themeColor
import com.selterex.app.model.Settings
import com.selterex.library.base.model.Play
import com.sports.scores.baseball.schedule.cleveland.indians.R

class BasketballPlayView : FrameLayout {

    private val scoreBackground = themeColor(R.color.score_background_dark, R.color.score_background_light)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    fun setPlay(play: Play) {
        // A missing or blank clock is shown as "0:00".
        findViewById<AppCompatTextView>(R.id.timeView).text = if (play.time.isNullOrBlank()) "0:00" else play.time
        findViewById<AppCompatTextView>(R.id.descriptionView).text = play.description ?: ""
        findViewById<AppCompatTextView>(R.id.teamView).text = play.team?.shortNameMax5 ?: ""

        // This stays false unless the setting is on and logo(context) returns non-null. It decides
        // which of the two team views is visible.
        var hasLogo = false

        if (Settings.instance.showLogos) {
            play.team?.logo(context)?.let {
                findViewById<AppCompatImageView>(R.id.logoView).setImageDrawable(it)
                hasLogo = true
            }
        }

        // Both visibilities are set on every call, so the logo and the team name always have
        // opposite visibility, and a row without a logo falls back to the name.
        findViewById<ImageView>(R.id.logoView).isVisible = hasLogo
        findViewById<AppCompatTextView>(R.id.teamView).isVisible = !hasLogo
        setBackgroundColor(if (play.isScore) scoreBackground else Color.TRANSPARENT)
    }
}
