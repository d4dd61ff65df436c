/*
 * Fills a game header with team names, logos, season records, scores and a status line taken from
 * a Game, and for live games replaces the status text with a field view inflated on demand.
 * bindGame sets each part in turn and, unless a team is missing, ends in updateLiveStatus, which
 * may overwrite the status text or hide the status view. The field view, once inflated from its
 * stub, stays in fieldView and is shown or hidden on later binds. statusNormalColors is read in
 * onFinishInflate so every bind can reset the status color before choosing whether to highlight
 * it.
 */
package com.selterex.app.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.selterex.app.R
import com.selterex.app.common.ThemeResolver
import com.selterex.app.extensions.themeColor
import com.selterex.app.game.GameStatusHelper
import com.selterex.app.model.Settings
import com.selterex.app.ui.activities.TeamActivity
import com.selterex.app.ui.game.BaseballFieldView
import com.selterex.app.utils.DisplayUtils
import com.selterex.library.base.extensions.formatDate
import com.selterex.library.base.extensions.formatTime
import com.selterex.library.base.extensions.setRelativeSize
import com.selterex.library.base.model.Game
import java.util.Locale

class GameHeaderView : FrameLayout {

    /**
     * Null until the first live, non-warm-up bind inflates the stub; kept afterwards because a
     * ViewStub can be inflated only once.
     */
    private var fieldView: BaseballFieldView? = null
    /**
     * Highlight used for cancelled, postponed, delayed and suspended status text and for the alert
     * ticker; themeColor picks one of the two color resources.
     */
    private val statusColor = themeColor(
        R.color.game_status_highlight_dark, R.color.game_status_highlight_light)
    // The status view's own text color, read once its children are inflated
    private var statusNormalColors: ColorStateList? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Child views exist only once inflation finishes, so the status view's default colors can be
     * read here and not in a constructor.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        statusNormalColors = findViewById<AppCompatTextView>(R.id.statusView)?.textColors
    }

    /**
     * Can be called again on the same view, so each branch sets visibility itself instead of
     * relying on an earlier bind. showIncrementAnimation affects only live scores. If either team
     * is null, the method returns before changing anything.
     */
    fun bindGame(game: Game, showIncrementAnimation: Boolean = false) {
        val homeTeam = game.homeTeam ?: return
        val awayTeam = game.awayTeam ?: return

        // Long names take two lines, location above name, uppercased with Locale.US so the result
        // does not depend on the device locale; only the location gets the 0.9 relative size, so a
        // 6-character location spans indices 0 to 6 and the name after the line break keeps full
        // size.
        if (Settings.instance.showLongTeamNames) {
            var name = "${awayTeam.location.uppercase(Locale.US)}\n${awayTeam.nameModified.uppercase(Locale.US)}"
            var styledName = SpannableString(name)
            styledName.setRelativeSize(0.9f, 0, awayTeam.location.length)
            findViewById<AppCompatTextView>(R.id.awayTeamView)?.maxLines = 2
            findViewById<AppCompatTextView>(R.id.awayTeamView)?.text = styledName

            name = "${homeTeam.location.uppercase(Locale.US)}\n${homeTeam.nameModified.uppercase(Locale.US)}"
            styledName = SpannableString(name)
            styledName.setRelativeSize(0.9f, 0, homeTeam.location.length)
            findViewById<AppCompatTextView>(R.id.homeTeamView)?.maxLines = 2
            findViewById<AppCompatTextView>(R.id.homeTeamView)?.text = styledName
        } else {
            findViewById<AppCompatTextView>(R.id.awayTeamView)?.text = awayTeam.nameModified
            findViewById<AppCompatTextView>(R.id.homeTeamView)?.text = homeTeam.nameModified
        }

        // Temporary teams get no click listener and so never open TeamActivity.
        if (!homeTeam.isTemporary) {
            findViewById<LinearLayout>(R.id.homeLayout)?.setOnClickListener { TeamActivity.start(homeTeam.id, context) }
        }

        if (!awayTeam.isTemporary) {
            findViewById<LinearLayout>(R.id.awayLayout)?.setOnClickListener { TeamActivity.start(awayTeam.id, context) }
        }

        // logo(context, true) may return null, in which case the image view is left as it was.
        if (Settings.instance.showLogos) {
            homeTeam.logo(context, true)?.let { drawable -> findViewById<AppCompatImageView>(R.id.homeLogoView)?.setImageDrawable(drawable) }
            awayTeam.logo(context, true)?.let { drawable -> findViewById<AppCompatImageView>(R.id.awayLogoView)?.setImageDrawable(drawable) }
        } else {
            findViewById<AppCompatImageView>(R.id.homeLogoView).visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.awayLogoView).visibility = View.GONE
        }

        if (!game.isPreseason) {
            // The new record is compared with the current text so that an unchanged record is not
            // assigned again; home passes true and away false as the second argument.
            if (findViewById<AppCompatTextView>(R.id.homeExtraView)?.text != homeTeam.getRecordForGame(game, true)) {
                findViewById<AppCompatTextView>(R.id.homeExtraView)?.text = homeTeam.getRecordForGame(game, true)
            }
            if (findViewById<AppCompatTextView>(R.id.awayExtraView)?.text != awayTeam.getRecordForGame(game, false)) {
                findViewById<AppCompatTextView>(R.id.awayExtraView)?.text = awayTeam.getRecordForGame(game, false)
            }
            findViewById<AppCompatTextView>(R.id.homeExtraView)?.visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.awayExtraView)?.visibility = View.VISIBLE
        } else {
            findViewById<AppCompatTextView>(R.id.homeExtraView)?.visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.awayExtraView)?.visibility = View.GONE
        }

        // Scores are shown for live and completed games; any other game gets INVISIBLE rather than
        // GONE, which keeps the score views' space in the layout.
        if (game.isLive) {
            if (!showIncrementAnimation) {
                findViewById<AppCompatTextView>(R.id.homeScoreView)?.text = game.homeScore.toString()
                findViewById<AppCompatTextView>(R.id.awayScoreView)?.text = game.awayScore.toString()
            } else {
                findViewById<AppCompatTextView>(R.id.homeScoreView)?.let { ThemeResolver.animateText(it, game.homeScore.toString()) }
                findViewById<AppCompatTextView>(R.id.awayScoreView)?.let { ThemeResolver.animateText(it, game.awayScore.toString()) }
            }
            findViewById<AppCompatTextView>(R.id.homeScoreView)?.visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.awayScoreView)?.visibility = View.VISIBLE
        } else if (game.isComplete) {
            findViewById<AppCompatTextView>(R.id.homeScoreView)?.text = game.homeScore.toString()
            findViewById<AppCompatTextView>(R.id.awayScoreView)?.text = game.awayScore.toString()
            findViewById<AppCompatTextView>(R.id.homeScoreView)?.visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.awayScoreView)?.visibility = View.VISIBLE
        } else {
            findViewById<AppCompatTextView>(R.id.homeScoreView)?.visibility = View.INVISIBLE
            findViewById<AppCompatTextView>(R.id.awayScoreView)?.visibility = View.INVISIBLE
        }

        // The highlight color is set only by the cancelled, postponed, delayed and suspended branches.
        statusNormalColors?.let { findViewById<AppCompatTextView>(R.id.statusView)?.setTextColor(it) }
        // Scheduled games show the start time, or the date when the time is TBD, followed by a
        // "TBD" line unless it is a second game.
        if (game.isScheduled) {
            val tbdText = if (game.isTimeTBD && !game.isGame2) "\nTBD" else ""
            var statusText = if (game.isTimeTBD) {
                game.start.formatDate(context) + tbdText
            } else {
                game.start.formatTime(context)
            }
            // When a line break follows the first space, every space becomes a line break: "A
            // B\nTBD" has the break at 3 and the space at 1, so it becomes "A\nB\nTBD". Text with
            // no break gives -1 on the left and is left unchanged.
            if (statusText.indexOf("\n") > statusText.indexOf(" ")) {
                statusText = statusText.replace(" ", "\n")
            }
            // Second games get a first line with the game number, e.g. "Game 2" above the time.
            if (game.isGame2) {
                statusText = "Game ${game.gameNumber}\n$statusText"
            }
            findViewById<AppCompatTextView>(R.id.statusView)?.text = statusText
            findViewById<AppCompatTextView>(R.id.statusView)?.visibility = View.VISIBLE
        } else if (game.isComplete) {
            findViewById<AppCompatTextView>(R.id.statusView)?.text = game.statusDisplay(context, GameStatusHelper.isScoreHidden(game))
            findViewById<AppCompatTextView>(R.id.statusView)?.visibility = View.VISIBLE
            hideBaseballField()
        } else if (game.isCancelledOrPostponed) {
            findViewById<AppCompatTextView>(R.id.statusView)?.text = game.statusDisplay(context, GameStatusHelper.isScoreHidden(game))
            findViewById<AppCompatTextView>(R.id.statusView)?.setTextColor(statusColor)
            findViewById<AppCompatTextView>(R.id.statusView)?.visibility = View.VISIBLE
            hideBaseballField()
        } else if (game.isDelayed || game.isSuspended) {
            // The live ticker is preferred when non-blank; otherwise the same statusDisplay text
            // as the other branches is used.
            findViewById<AppCompatTextView>(R.id.statusView)?.text = game.baseballLive?.ticker.takeIf { !it.isNullOrBlank() } ?: game.statusDisplay(context, GameStatusHelper.isScoreHidden(game))
            findViewById<AppCompatTextView>(R.id.statusView)?.setTextColor(statusColor)
            findViewById<AppCompatTextView>(R.id.statusView)?.visibility = View.VISIBLE
            hideBaseballField()
        }

        // Runs after the status branches so the warm-up label, or hiding the status view, takes
        // precedence over them.
        updateLiveStatus(game)
    }

    /**
     * With no live data the field is hidden. A warm-up state shows "Warm-up" and returns before
     * the alert update, so the alert keeps its earlier text. Any other live state hides the status
     * view and draws the field from fieldInfo.
     */
    private fun updateLiveStatus(game: Game) {
        var fieldVisibility = View.GONE
        game.baseballLive?.let { live ->
            if (live.isPregameOrWarmup) {
                findViewById<AppCompatTextView>(R.id.statusView)?.text = "Warm-up"
                fieldView?.visibility = View.GONE
                // Before the game starts there is no field or alert to show
                return
            } else {
                findViewById<AppCompatTextView>(R.id.statusView).visibility = View.GONE
                if (fieldView == null) {
                    // Inflating replaces the stub in its parent, hence the null check; the center
                    // layout gets its 62dp minimum height at the same moment.
                    fieldView = findViewById<ViewStub>(R.id.baseballFieldStub).inflate() as BaseballFieldView
                    findViewById<FrameLayout>(R.id.centerLayout).minimumHeight = DisplayUtils.dpToPx(62)
                }
                fieldView?.updateField(live.fieldInfo, true)
                fieldVisibility = View.VISIBLE
            }
        }
        // Stays GONE unless a live, non-warm-up state set it to VISIBLE above.
        fieldView?.visibility = fieldVisibility

        if (game.baseballLive?.ticker.isNullOrBlank()) {
            findViewById<AppCompatTextView>(R.id.gameAlertView)?.text = ""
        } else {
            findViewById<AppCompatTextView>(R.id.gameAlertView)?.text = game.baseballLive?.ticker
            // The color is set only when a ticker is present; clearing the text leaves the color
            // unchanged.
            findViewById<AppCompatTextView>(R.id.gameAlertView)?.setTextColor(statusColor)
        }
    }

    /**
     * Does nothing before the field is inflated. Because updateLiveStatus runs after the status
     * branches, it can make the field visible again when live, non-warm-up data is present.
     */
    private fun hideBaseballField() {
        fieldView?.visibility = View.GONE
    }
}
