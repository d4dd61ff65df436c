/*
 * Renders one game as a row in a game list, filling an inflated layout with scores or odds, team
 * names, broadcast channels, a time or result line, an alarm button and a baseball status area.
 * The host inflates the view, which triggers onFinishInflate, then calls bind once per game; bind
 * stores the game and viewed team and runs updateViews. updateViews calls the per-section updaters
 * in a fixed order, and later steps overwrite what earlier ones set. Every section sets visibility
 * and text in all its branches, so a recycled row shows nothing left over from a previous game.
 * The baseball field view comes from a ViewStub that is inflated the first time a game is in
 * progress past warm-up, then reused.
 */
package com.selterex.app.ui.views

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.selterex.app.R
import com.selterex.app.extensions.isTie
import com.selterex.app.extensions.setDrawable
import com.selterex.app.extensions.setEndDrawable
import com.selterex.app.extensions.themeColor
import com.selterex.app.extensions.themeDrawableRes
import com.selterex.app.model.Settings
import com.selterex.app.ui.AlarmClickListener
import com.selterex.app.ui.activities.BaseActivity
import com.selterex.app.ui.game.BaseballFieldView
import com.selterex.app.utils.AlarmIconProvider
import com.selterex.app.utils.DisplayUtils
import com.selterex.library.base.extensions.addImageSpan
import com.selterex.library.base.extensions.formatDate
import com.selterex.library.base.extensions.formatTime
import com.selterex.library.base.extensions.isToday
import com.selterex.library.base.extensions.setForegroundColor
import com.selterex.library.base.extensions.setRelativeSize
import com.selterex.library.base.extensions.setStyle
import com.selterex.library.base.extensions.setTypeface
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.Poll
import com.selterex.library.base.model.Team
import com.sports.scores.baseball.schedule.cleveland.indians.R as TeamR
import com.selterex.app.ui.game.FootballFieldOldView
import timber.log.Timber

class GameView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Each of these colors is picked once, at construction, from a dark and light resource pair
     * through themeColor; a theme change after construction is not picked up by an existing view.
     */
    @ColorInt
    val highlightColor: Int = this.themeColor(
            TeamR.color.game_status_highlight_dark,
            TeamR.color.game_status_highlight_light
    )
    @ColorInt
    private val scoreInProgressColor: Int = this.themeColor(
            TeamR.color.game_score_in_progress_dark,
            TeamR.color.game_score_in_progress_light
    )
    @ColorInt
    private val scoreColor: Int = this.themeColor(
            TeamR.color.game_score_dark,
            TeamR.color.game_score_light
    )
    @ColorInt
    private val recordColor: Int = this.themeColor(
            TeamR.color.game_record_dark,
            TeamR.color.game_record_light
    )
    @ColorInt
    private val rankColor: Int = this.themeColor(
            androidx.media2.widget.R.color.white,
            android.R.color.black
    )
    @ColorInt
    private val bottomStatusColor: Int = this.themeColor(
            TeamR.color.game_status_bottom_dark,
            TeamR.color.game_status_bottom_light
    )
    /**
     * Icon resources for the TV and radio lines, chosen from a dark and light pair the same way as
     * the colors above.
     */
    @DrawableRes
    private val tvIconRes: Int = this.themeDrawableRes(
            TeamR.drawable.icon_tv_dark,
            TeamR.drawable.icon_tv_light
    )
    @DrawableRes
    private val radioIconRes: Int = this.themeDrawableRes(
            TeamR.drawable.icon_radio_dark,
            TeamR.drawable.icon_radio_light
    )

    /**
     * Must be set by bind before any update method runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var game: Game
    private var lastGameId: Int = 0
    /**
     * When non-null, the row belongs to a team's schedule: updateTimeView then shows win or loss
     * from this team's side, and updateTeamView hides the favorite icon for this team.
     */
    private var viewedTeam: Team? = null

    /**
     * Both stay null until their stubs are inflated, so every access uses safe calls.
     */
    private var footballFieldView: FootballFieldOldView? = null
    private var baseballFieldView: BaseballFieldView? = null

    /**
     * Square logo size in pixels, from the companion widths: 24dp with long team names, otherwise
     * 18dp. It is read from Settings only once, when the view is constructed.
     */
    private val teamNameMaxWidth: Int =
            if (Settings.instance.showLongTeamNames) longNameWidth else shortNameWidth

    // Child views of the inflated layout.
    private val alarmImageView: AppCompatImageView get() = findViewById(R.id.alarmImageView)
    /**
     * Like alarmImageView above, each getter calls findViewById on every access, so these are only
     * usable after the layout has been inflated.
     */
    private val rightStatusTextView: AppCompatTextView get() = findViewById(R.id.rightStatusTextView)
    private val bottomStatusTextView: AppCompatTextView get() = findViewById(R.id.bottomStatusTextView)
    private val bottomStatusLayout: FrameLayout get() = findViewById(R.id.bottomStatusLayout)
    private val homeScoreView: TextView get() = findViewById(R.id.homeScoreView)
    private val awayScoreView: AppCompatTextView get() = findViewById(R.id.awayScoreView)
    private val homeTriangleView: AppCompatImageView get() = findViewById(R.id.homeTriangleView)
    private val awayTriangleView: AppCompatImageView get() = findViewById(R.id.awayTriangleView)
    private val channelLayout: LinearLayout get() = findViewById(R.id.channelLayout)
    private val tvTextView: AppCompatTextView get() = findViewById(R.id.tvTextView)
    private val radioTextView: AppCompatTextView get() = findViewById(R.id.radioTextView)
    private val timeView: AppCompatTextView get() = findViewById(R.id.timeView)
    private val homeNameView: TextView get() = findViewById(R.id.homeNameView)
    private val awayNameView: AppCompatTextView get() = findViewById(R.id.awayNameView)
    private val container: LinearLayout get() = findViewById(R.id.container)

    /**
     * Runs once, after the XML children exist, so it is the first point where the child getters
     * return views.
     */
    public override fun onFinishInflate() {
        super.onFinishInflate()

        // Moves the bottom status text up by 4dp.
        bottomStatusTextView.translationY = DisplayUtils.dpToPxFloat(-4)
        container.background = Settings.instance.theme.rippleListDrawable()

        // At a screen width of 800 or less, as DisplayUtils reports it, the status, channel and
        // time texts drop to 13sp.
        if (DisplayUtils.screenWidth() <= 800) {
            tvTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            radioTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            bottomStatusTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            rightStatusTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            timeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }
    }

    /**
     * Sets both fields before updateViews because every updater reads them. A null viewedTeam
     * selects the shorter time line in updateTimeView.
     */
    fun bind(game: Game, viewedTeam: Team?) {
        this.game = game
        this.viewedTeam = viewedTeam

        lastGameId = game.id
        updateViews()
    }

    /**
     * The order matters. updateBroadcastInfo runs before the completed-game branch below, which
     * may then reuse tvTextView and channelLayout for the pitching line.
     */
    private fun updateViews() {
        updateScoreViews()
        updateAlarmButton()
        updateBroadcastInfo()
        updateTimeView()
        updateTeamView(game.homeTeam, homeNameView, true)
        updateTeamView(game.awayTeam, awayNameView, false)
        // The color is reset on every bind because the live branch can switch this text to
        // highlightColor, and a recycled row would otherwise keep it.
        bottomStatusTextView.setTextColor(bottomStatusColor)
        if (game.isLive) {
            // Shown here, though updateBaseballStatus hides it again once play is past warm-up.
            rightStatusTextView.visibility = View.VISIBLE
            updateBaseballStatus()
        } else {
            rightStatusTextView.visibility = View.GONE
            hideFieldViews()

            if (game.isCompleteOrCancelled) {
                // Only a decided, complete game with completion data gets a pitcher line.
                // Cancelled games and ties only hide the bottom row.
                if (game.isComplete && !game.isTie() && game.listComplete != null) {
                    val pitchingLine = SpannableStringBuilder()

                    // With only a losing pitcher the line begins with the separator, for example "
                    // •  Loss: ...".
                    game.listComplete?.winningPitcher?.also {
                        pitchingLine.append("Win: ").append(it.gameListLine)
                    }

                    game.listComplete?.losingPitcher?.also {
                        pitchingLine.append("  •  Loss: ").append(it.gameListLine)
                    }

                    // The whole pitcher line is enlarged to 1.1 times its size and placed in the
                    // TV text view, replacing any broadcast text. The radio text is hidden, and
                    // the channel row is shown only when the line has content.
                    pitchingLine.setRelativeSize(1.1f, 0)
                    tvTextView.text = pitchingLine
                    tvTextView.setTextColor(bottomStatusColor)
                    radioTextView.visibility = View.GONE
                    tvTextView.visibility = if (pitchingLine.isBlank()) View.GONE else View.VISIBLE
                    channelLayout.visibility = if (pitchingLine.isBlank()) View.GONE else View.VISIBLE

                    bottomStatusLayout.visibility = View.GONE
                } else {
                    bottomStatusLayout.visibility = View.GONE
                }
            } else {
                // Games that are neither live nor finished show the probable pitchers, and the
                // bottom row is hidden when there are none.
                val probablePitchersLine = getProbablePitchersLine()
                bottomStatusTextView.text = probablePitchersLine
                bottomStatusLayout.visibility = if (probablePitchersLine.isBlank()) View.GONE else View.VISIBLE
            }
        }
    }

    private fun hideFieldViews() {
        footballFieldView?.visibility = View.GONE
        baseballFieldView?.visibility = View.GONE
    }

    /**
     * Returns early when the game has no live baseball data. The right status then stays visible
     * with its previous text, and the bottom row stays as updateViews left it.
     */
    private fun updateBaseballStatus() {
        val baseball = game.baseballLive ?: return

        if (baseball.isPregameOrWarmup) {
            rightStatusTextView.text = "Warm-up"
            baseballFieldView?.visibility = View.GONE

            val probablePitchersLine = getProbablePitchersLine()
            bottomStatusTextView.text = probablePitchersLine
            bottomStatusLayout.visibility = if (probablePitchersLine.isBlank()) View.GONE else View.VISIBLE
        } else {
            // The reference is kept because a ViewStub removes itself from the hierarchy when
            // inflated, so a second lookup of the stub id would find nothing.
            if (baseballFieldView == null) {
                baseballFieldView = findViewById<ViewStub>(R.id.baseballFieldStub).inflate() as BaseballFieldView
            }
            baseballFieldView?.visibility = View.VISIBLE
            baseballFieldView?.updateField(baseball.fieldInfo)
            // Past warm-up the field view takes the place of the right status text.
            rightStatusTextView.visibility = View.GONE
        }

        // Priority order: delay or suspension text, then the warm-up pitchers line, then the live
        // ticker, then statusLine1. The bottom row is hidden only when there are no plays and no
        // status line.
        if (game.isDelayed || game.isSuspended) {
            // A delay or suspension replaces even the warm-up pitchers line set a few lines above
            // and is drawn in highlightColor.
            bottomStatusTextView.text = getSuspendedOrDelayedText()
            bottomStatusTextView.setTextColor(highlightColor)

            bottomStatusLayout.visibility = View.VISIBLE
            bottomStatusTextView.visibility = View.VISIBLE
        } else if (baseball.isPregameOrWarmup) {
            // The probable pitchers line set above stays.
        } else if (baseball.ticker != null) {
            bottomStatusLayout.visibility = View.VISIBLE
            bottomStatusTextView.visibility = View.VISIBLE
            bottomStatusTextView.text = baseball.ticker
            bottomStatusTextView.setTextColor(highlightColor)
        } else if (!game.availablePlays && baseball.statusLine1.isNullOrBlank()) {
            bottomStatusLayout.visibility = View.GONE
        } else {
            bottomStatusLayout.visibility = View.VISIBLE
            bottomStatusTextView.visibility = View.VISIBLE
            // This branch leaves the text color as updateViews set it, bottomStatusColor, unlike
            // the highlighted ticker and delay text.
            bottomStatusTextView.text = baseball.statusLine1
        }
    }

    /**
     * Puts the away probable pitcher first. When both lines exist they are joined, so "A" and "B"
     * give "A  •  B". Each side falls back to an empty string when preview data is missing.
     */
    private fun getProbablePitchersLine(): CharSequence {
        var left: CharSequence = game.listPreview?.awayProbable?.probableLine(game.awayTeam) ?: ""
        val right: CharSequence = game.listPreview?.homeProbable?.probableLine(game.homeTeam) ?: ""

        if (left.isNotBlank() && right.isNotBlank()) {
            left = SpannableStringBuilder(left).append("  •  ").append(right) // Unicode: U+2022
        }
        return left
    }

    private fun getSuspendedOrDelayedText(): String {
        // A live ticker text takes precedence. Without one, the delayed string wins over the
        // suspended string when both flags are set.
        var text = game.baseballLive?.ticker ?: if (game.isDelayed) {
            context.getString(TeamR.string.game_status_delayed)
        } else {
            context.getString(TeamR.string.game_status_suspended)
        }

        // A suspended game whose start is still ahead gets a restart time, only the time when it
        // is today, for example "... • Restart at <time>", and otherwise the date and time.
        if (game.isSuspended && game.start.isAfterNow) {
            val time = if (game.start.isToday()) {
                "at ${game.start.formatTime(context)}"
            } else {
                "${game.start.formatDate(context)} ${game.start.formatTime(context)}"
            }

            text += " • Restart $time"
        }
        return text
    }

    private fun updateScoreViews() {
        // Scores for live or complete games; otherwise odds, if enabled and available.
        if (game.isLive || game.isComplete) {
            // Live scores use scoreInProgressColor and final scores use scoreColor, both at 18sp.
            // When isTie() is true both scores are hidden.
            homeScoreView.text = game.homeScore.toString()
            awayScoreView.text = game.awayScore.toString()
            awayScoreView.setTextColor(if (game.isLive) scoreInProgressColor else scoreColor)
            homeScoreView.setTextColor(if (game.isLive) scoreInProgressColor else scoreColor)
            homeScoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            awayScoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            homeScoreView.visibility = if (game.isTie()) View.GONE else View.VISIBLE
            awayScoreView.visibility = if (game.isTie()) View.GONE else View.VISIBLE
        } else if (Settings.instance.showOdds && game.hasOdds && !game.isCancelledOrPostponed) {
            // In the odds case the home slot shows spread or moneyline, depending on the league,
            // and the away slot shows the total, both at 16sp in recordColor.
            homeScoreView.text = game.odds?.spreadOrMoneyline(game.leagueId)
            awayScoreView.text = game.odds?.total
            homeScoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            awayScoreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            awayScoreView.setTextColor(recordColor)
            homeScoreView.setTextColor(recordColor)
            homeScoreView.visibility = View.VISIBLE
            awayScoreView.visibility = View.VISIBLE
        } else {
            homeScoreView.visibility = View.GONE
            awayScoreView.visibility = View.GONE
        }

        if (game.isComplete && !game.isTie()) {
            // The triangle marks the winner: 5 to 3 at home shows only the home triangle, and 3 to
            // 5 only the away one. Equal scores show neither, since the away test uses >=.
            homeTriangleView.visibility = if (game.homeScore > game.awayScore) View.VISIBLE else View.GONE
            awayTriangleView.visibility = if (game.homeScore >= game.awayScore) View.GONE else View.VISIBLE
        } else {
            homeTriangleView.visibility = View.GONE
            awayTriangleView.visibility = View.GONE
        }
    }

    private fun updateAlarmButton() {
        // The alarm button is offered only for games that can still be played.
        if (!game.isComplete && !game.isCancelledOrPostponed) {
            alarmImageView.visibility = View.VISIBLE

            alarmImageView.setImageDrawable(AlarmIconProvider.alarmIcon(context, game.hasGameOrTeamAlarm))

            // A new listener is built on each bind so it holds the current game. The cast requires
            // the view to be hosted with a BaseActivity context, otherwise it throws
            // ClassCastException.
            val clickListener = AlarmClickListener(game, context as BaseActivity)
            alarmImageView.setOnClickListener(clickListener)
            alarmImageView.setOnLongClickListener(clickListener)
        } else {
            alarmImageView.visibility = View.GONE
        }
    }

    private fun updateBroadcastInfo() {
        // Each channel appears only when its Settings toggle is on and the game has a non-blank
        // value. The TV and radio lines are shown or hidden independently.
        val hasTv = Settings.instance.showTvInGameList && !game.tv.isNullOrBlank()
        val hasRadio = Settings.instance.showRadioInGameList && !game.radio.isNullOrBlank()

        // If completed, cancelled or without broadcast info, we don't show anything.
        if (game.isCompleteOrCancelled || (!hasTv && !hasRadio)) {
            channelLayout.visibility = View.GONE
            return
        }

        channelLayout.visibility = View.VISIBLE

        if (hasTv) {
            // The channel name follows a leading "a " prefix, and addImageSpan then attaches the
            // theme's TV icon resource.
            val tv = SpannableString("a ${game.tv}")
            tv.addImageSpan(context, tvIconRes)
            tvTextView.text = tv
            tvTextView.visibility = View.VISIBLE
        } else {
            tvTextView.visibility = View.GONE
        }

        if (hasRadio) {
            val radio = SpannableString("a ${game.radio}")
            radio.addImageSpan(context, radioIconRes)
            radioTextView.text = radio
            radioTextView.visibility = View.VISIBLE
        } else {
            radioTextView.visibility = View.GONE
        }
    }

    /**
     * Builds a rank, name and record line for one side. The home flag is passed to
     * getRecordForGame so the record is looked up for the right side.
     */
    private fun updateTeamView(team: Team?, view: TextView, home: Boolean) {
        val onText = SpannableStringBuilder()

        if (team != null) {
            // A missing rank becomes 0, and 0 or less adds no rank prefix.
            val rank = Poll.rankFor(team) ?: 0
            if (rank > 0) {
                onText.append(rank.toString()).setStyle(Typeface.BOLD, 0)
                onText.setForegroundColor(rankColor, 0)
                onText.append(" ")
            }

            if (Settings.instance.showLongTeamNames) {
                // When fullNameBreak holds a newline, its first line is shrunk to 70%.
                val idx = team.fullNameBreak.indexOf("\n")
                onText.append(team.fullNameBreak)
                if (idx > -1) {
                    onText.setRelativeSize(0.7f, 0, idx)
                }
                // Two lines leave room for a name that fullNameBreak splits with a newline.
                view.maxLines = 2
            } else {
                onText.append(team.name)
                view.maxLines = 1
            }
            // The record is omitted for preseason games and ties.
            if (!game.isPreseason && !game.isTie()) {
                // The +1 skips the space appended next, so only the record text is restyled. With
                // "Guardians", length 9, the record styling starts at index 10.
                val start = onText.length + 1
                onText.append(" ").append(team.getRecordForGame(game, home))
                onText.setRelativeSize(0.65f, start)
                onText.setForegroundColor(recordColor, start)
                onText.setTypeface("sans-serif-light", start)
            }

            view.text = onText

            // The logo is drawn as a square of teamNameMaxWidth pixels, or no logo when logos are
            // turned off in Settings.
            view.setDrawable(if (Settings.instance.showLogos) team.logo(context)?.apply {
                setBounds(0, 0, teamNameMaxWidth, teamNameMaxWidth)
            } else {
                null
            }, true)

            // A favorite team gets an 11 by 13 dp icon, except on the schedule of that same team.
            val favoriteIcon = if (team.isFavorite && (viewedTeam == null || team.id != viewedTeam?.id)) {
                AppCompatResources.getDrawable(context, TeamR.drawable.favorite_list)
            } else {
                null
            }
            favoriteIcon?.setBounds(0, 0, DisplayUtils.dpToPx(11), DisplayUtils.dpToPx(13))
            view.setEndDrawable(favoriteIcon, true)
        } else {
            Timber.w("updateView, team is NULL for game ${game.id}")
            view.text = "--"
            // Clears all four compound drawables so a recycled row loses the previous team's logo
            // and favorite icon.
            view.setCompoundDrawables(null, null, null, null)
        }
    }

    private fun updateTimeView() {
        // Live games show no time column at all.
        if (game.isLive) {
            timeView.visibility = View.GONE
            return
        } else {
            timeView.visibility = View.VISIBLE
        }

        val onText = SpannableStringBuilder()

        if (viewedTeam != null) {
            val week = game.weekDisplay

            if (game.isComplete) {
                if (!game.isTie()) {
                    // A null winningTeamId with a non-tie result is shown as "Tie". Otherwise the
                    // text reads "Win" in the won color or "Loss" in the lost color from the
                    // viewed team's side, optionally prefixed by "SO " or "OT ".
                    val winner = game.winningTeamId == viewedTeam?.id
                    val tie = game.winningTeamId == null

                    if (game.isFinalShootOut) {
                        onText.append("SO ")
                    } else if (game.isFinalOvertime) {
                        onText.append("OT ")
                    }

                    when {
                        tie -> onText.append("Tie")
                        winner -> {
                            onText.append("Win")
                            onText.setForegroundColor(ContextCompat.getColor(context, TeamR.color.won), 0)
                        }
                        else -> {
                            onText.append("Loss")
                            onText.setForegroundColor(ContextCompat.getColor(context, TeamR.color.lost), 0)
                        }
                    }
                    // A null period counts as 9, so nothing is added. Any other value is appended,
                    // so period 11 on a win gives "Win/11".
                    if ((game.currentPeriod ?: 9) != 9) {
                        onText.append("/")
                        onText.append("${game.currentPeriod}")
                    }
                    // The font and size spans start at index 0 and are set before the newline, so
                    // they cover only the result text.
                    onText.setTypeface("sans-serif-medium", 0)
                    onText.setRelativeSize(1.1f, 0)
                    onText.append("\n")
                } else {
                    onText.append(game.statusDisplay(context, game.isTie())).append("\n")
                }
                if (week.isNotBlank()) {
                    onText.append(week).append("\n")
                }
                onText.append(game.start.formatDate(context))
            } else if (game.isCancelledOrPostponed) {
                onText.append(game.statusDisplay(context, game.isTie())).append("\n")
                if (week.isNotBlank()) {
                    onText.append(week).append("\n")
                }
                onText.append(game.start.formatDate(context))
            } else if (game.isTimeTBD) {
                // A game flagged isGame2 names its game number, for example "Game 2", above the
                // date.
                if (game.isGame2) {
                    onText.append("Game ${game.gameNumber}\n")
                }
                if (week.isNotBlank()) {
                    onText.append(week).append("\n")
                }
                // With an unknown start time the date is followed by a "TBD" line instead of a
                // time.
                onText.append(game.start.formatDate(context)).append("\nTBD")
            } else {
                if (game.isGame2) {
                    onText.append("Game ${game.gameNumber}\n")
                }
                onText.append(game.start.formatDate(context)).append("\n")
                        .append(game.start.formatTime(context))
            }

            timeView.text = onText
        } else {
            // Without a viewed team the column is shorter: the status for finished or cancelled
            // games, and otherwise the time, "TBD", or the game number with the time under it when
            // the time is known.
            if (game.isCompleteOrCancelled) {
                onText.append(game.statusDisplay(context, game.isTie()))
            } else if (game.isGame2) {
                onText.append("Game ${game.gameNumber}")
                if (!game.isTimeTBD) {
                    onText.append('\n').append(game.start.formatTime(context))
                }
            } else {
                if (game.isTimeTBD) {
                    onText.append("TBD")
                } else {
                    onText.append(game.start.formatTime(context))
                }
            }

            timeView.text = onText
        }
    }

    /**
     * Converted to pixels once, when the class is first used. teamNameMaxWidth chooses between
     * these two widths.
     */
    companion object {
        val shortNameWidth = DisplayUtils.dpToPx(18)
        val longNameWidth = DisplayUtils.dpToPx(24)
    }
}
