/*
 * Supplies the rows of a home-screen widget's game list. onDataSetChanged fetches the games for a
 * date resolved through GameRepo, sorts them and swaps them into one shared list. getCount,
 * getItemId and getViewAt all read that list. Each row is a fresh RemoteViews from one layout.
 * bindGameRow resets it, then fills in teams, the right-hand status, scores or the live field, and
 * the bottom line, and a fill-in intent carries the game id. onCreate either loads the list at
 * once or first runs Initialization in a main-thread coroutine, which onDestroy cancels.
 */
package com.selterex.app.widget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes

import com.selterex.app.AppThemes
import com.selterex.app.SportsApp
import com.selterex.app.game.GameStatusHelper
import com.selterex.app.global.Initialization
import com.selterex.app.model.Settings
import com.selterex.app.utils.AlarmIconProvider
import com.selterex.library.base.extensions.formatDate
import com.selterex.library.base.extensions.formatTime
import com.selterex.library.base.extensions.toDateTimeString
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.Poll
import com.selterex.library.base.model.Team
import com.selterex.library.base.repository.GameRepo
import com.sports.scores.baseball.schedule.cleveland.indians.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.joda.time.DateTime
import org.joda.time.LocalDate

import timber.log.Timber

class SportsRemoteViewFactory(
    private val context: Context,
    private val intent: Intent?
) : RemoteViewsService.RemoteViewsFactory {
    /**
     * Empty until onDataSetChanged runs. The list is replaced whole, from the main thread or the
     * host's binder thread, so the field is volatile.
     */
    @Volatile
    private var games: List<Game> = listOf()

    /**
     * One layout serves both the loading placeholder and every game row, which is why
     * getViewTypeCount reports a single type.
     */
    @LayoutRes
    private val layoutId: Int = R.layout.view_widget_game_row

    // Runs onCreate's initialization; cancelled in onDestroy
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * The date and time here are process-wide statics shared by every factory instance, not
     * per-widget state.
     */
    companion object {
        private var currentDate: LocalDate = LocalDate.now()
        private var currentTime: DateTime = DateTime.now()

        fun getCurrentDate(): LocalDate {
            return currentDate
        }

        fun getCurrentTime() : DateTime {
            return currentTime
        }

        fun setCurrentDate(date: LocalDate) {
            currentDate = date
        }

        fun setCurrentTime(dateTime: DateTime) {
            currentTime = dateTime
        }

        // The current date is replaced before gamesForDate runs, so it still changes if that query
        // throws. Any exception from either call is logged, and an empty list is returned, which
        // shows an empty widget.
        fun fetchGames(): List<Game> {
            try {
                val now = LocalDate.now()
                setCurrentDate(GameRepo.resolveGameDate(now))
                return GameRepo.gamesForDate(getCurrentDate())
            } catch (e: Exception) {
                Timber.e(e, "fetchGames")
                return listOf()
            }
        }

        // Compares each start's calendar date with today's; an empty list gives false.
        fun hasGameToday(games: List<Game>): Boolean = games.any {
            it.start.toLocalDate() == LocalDate.now()
        }

        // Example: a 19:00 start that is not complete or cancelled counts from 18:55 onward. It
        // keeps counting for the rest of the game, since the shifted time stays in the past.
        fun hasGameStartingSoon(games: List<Game>): Boolean = games.any {
            // The start time is moved back by five minutes before isBeforeNow is read.
            !it.isCompleteOrCancelled && it.start.minusMinutes(5).isBeforeNow
        }
    }

    /**
     * These getters each hand a dark and a light resource to AlarmIconProvider. They are called on
     * every bind rather than cached.
     */
    @ColorInt private fun getBorderColor(): Int =
        AlarmIconProvider.themedColor(R.color.border_widget_dark, R.color.border_widget_light)

    @ColorInt private fun getStatusHighlightColor(): Int =
        AlarmIconProvider.themedColor(R.color.game_status_highlight_dark, R.color.game_status_highlight_light)

    @DrawableRes private fun getRadioIconRes(): Int =
        AlarmIconProvider.themedDrawable(R.drawable.icon_radio_dark, R.drawable.icon_radio_light)

    @ColorInt private fun getRecordColor(): Int =
        AlarmIconProvider.themedColor(R.color.game_record_dark, R.color.game_record_light)

    @ColorInt private fun getScoreColor(): Int =
        AlarmIconProvider.themedColor(R.color.game_score_dark, R.color.game_score_light)

    @ColorInt private fun getStatusColor(): Int =
        AlarmIconProvider.themedColor(R.color.game_status_dark, R.color.game_status_light)

    @ColorInt private fun getTeamColor(): Int =
        AlarmIconProvider.themedColor(R.color.game_team_dark, R.color.game_team_light)

    @DrawableRes private fun getTvIconRes(): Int =
        AlarmIconProvider.themedDrawable(R.drawable.icon_tv_dark, R.drawable.icon_tv_light)

    @Suppress("SameParameterValue")
    private fun showStatusText(s: CharSequence?, views: RemoteViews, @ColorInt color: Int) {
        // An icon of 0 sets no drawable, so the status text shows without an icon.
        showStatusTextWithIcon(s, views, color, 0)
    }

    private fun showStatusTextWithIcon(
        s: CharSequence?,
        views: RemoteViews,
        @ColorInt color: Int,
        @DrawableRes icon: Int
    ) {
        // Null, empty or whitespace-only text hides the bottom line instead of leaving a blank
        // gap.
        if (s.isNullOrBlank()) {
            views.setViewVisibility(R.id.status_bottom, View.GONE)
        } else {
            views.setViewVisibility(R.id.status_bottom, View.VISIBLE)
            views.setTextViewText(R.id.status_bottom, s)
            views.setTextColor(R.id.status_bottom, color)
            views.setTextViewCompoundDrawables(R.id.status_bottom, icon, 0, 0, 0)
        }
    }

    /**
     * Precedence: a finished, postponed or cancelled game hides the line; otherwise TV wins over
     * radio when both are enabled and present. The 12sp size overrides the 13sp default that
     * bindGameRow sets just before.
     */
    private fun bindBottomStatus(game: Game, @ColorInt color: Int, uiViews: RemoteViews) {
        var show = true

        if (game.isComplete || game.isPostponed || game.isCancelled) {
            show = false
        } else if (Settings.instance.showTvInGameList && !TextUtils.isEmpty(game.tv)) {
            showStatusTextWithIcon(game.tv, uiViews, color, getTvIconRes())
            uiViews.setTextViewTextSize(R.id.status_bottom, TypedValue.COMPLEX_UNIT_SP, 12f)
        } else if (Settings.instance.showRadioInGameList && !TextUtils.isEmpty(game.radio)) {
            showStatusTextWithIcon(game.radio, uiViews, color, getRadioIconRes())
            uiViews.setTextViewTextSize(R.id.status_bottom, TypedValue.COMPLEX_UNIT_SP, 12f)
        } else {
            show = false
        }

        // This runs last, so its visibility overrides whatever showStatusTextWithIcon set.
        uiViews.setViewVisibility(R.id.status_bottom, if (show) View.VISIBLE else View.GONE)
    }

    private fun bindTeam(team: Team, game: Game, uiViews: RemoteViews, isHome: Boolean) {
        // A missing or non-positive rank adds no suffix. For example, rank 7 gives " (7)".
        val rank = Poll.rankFor(team) ?: 0
        val poll = if (rank <= 0) "" else " ($rank)"

        var teamName = team.nameModified

        if (teamName == "Washington" && game.hasStarted) {
            teamName = "Wash."
        }

        Timber.d("updateTeamName: $teamName")

        // The span covers only the appended suffix: for "Boston (7)" that is the last four
        // characters, drawn at 90% size.
        val modifiedTeamName = SpannableStringBuilder(teamName).also {
            if (poll.isNotBlank()) {
                it.append(poll)
                it.setSpan(
                    RelativeSizeSpan(0.9f),
                    it.length - poll.length,
                    it.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }

        val nameResource = if (isHome) R.id.home_name else R.id.away_name

        uiViews.setTextColor(nameResource, getTeamColor())

        // The favorite mark goes in the right-hand compound drawable slot; 0 clears it on rows for
        // other teams.
        uiViews.setTextViewCompoundDrawables(
            nameResource,
            0,
            0,
            if (team.isFavorite) R.drawable.favorite_list else 0,
            0
        )

        uiViews.setTextViewText(nameResource, modifiedTeamName)

        val logoResource = if (isHome) R.id.home_logo else R.id.away_logo

        // A logo is shown only when logos are enabled and the team resolves to a positive resource
        // id; otherwise the view is removed from the layout.
        if (Settings.instance.showLogos && team.logoResource(context) > 0) {
            uiViews.setImageViewResource(
                logoResource,
                team.logoResource(context)
            )
            uiViews.setViewVisibility(logoResource, View.VISIBLE)
        } else {
            uiViews.setViewVisibility(logoResource, View.GONE)
        }
    }

    /**
     * Live games leave this side empty because the field view carries their status. Games on
     * today's date show only a time or status. Games on other days add the date on a second line.
     */
    private fun bindRightStatus(game: Game, views: RemoteViews, context: Context) {
        when {
            game.isLive ->
                views.setTextViewText(R.id.status_right, "")

            // games on the current day show no date
            game.startDay.isEqual(LocalDate()) ->
                when {
                    game.isTimeTBD ->
                        views.setTextViewText(R.id.status_right, "TBD")

                    !game.isComplete && !game.isPostponed && !game.isCancelled ->
                        views.setTextViewText(
                            R.id.status_right,
                            game.start.formatTime(context)
                        )

                    else -> {
                        // The status text gets the score-hidden flag, so a finished game can be
                        // shown without giving away its result.
                        val statusText = game.statusDisplay(context, GameStatusHelper.isScoreHidden(game))

                        views.setTextViewText(
                            R.id.status_right,
                            statusText
                        )
                    }
                }

            else ->
                when {
                    // For example, an undated start on another day renders as "TBD" above the
                    // formatted date.
                    game.isTimeTBD ->
                        views.setTextViewText(R.id.status_right, "TBD\n" + game.start.formatDate(context))

                    !game.isComplete && !game.isPostponed && !game.isCancelled ->
                        views.setTextViewText(
                            R.id.status_right,
                            game.start.toDateTimeString(
                                context
                            )
                        )

                    else -> {
                        val statusText = game.statusDisplay(context, GameStatusHelper.isScoreHidden(game))

                        views.setTextViewText(
                            R.id.status_right,
                            statusText + "\n" + game.start.formatDate(context)
                        )
                    }
                }
        }
    }

    /**
     * Reads homeTeam and awayTeam, which may be null. It sets the colors first, then clears the
     * fields that only some branches fill, so each row starts from the same base state.
     */
    private fun bindGameRow(uiViews: RemoteViews, game: Game) {
        val homeTeam = game.homeTeam
        val awayTeam = game.awayTeam

        uiViews.setTextColor(R.id.away_score, getScoreColor())
        uiViews.setTextColor(R.id.home_score, getScoreColor())
        uiViews.setTextColor(R.id.status_right, getStatusColor())
        uiViews.setTextColor(R.id.status_bottom, getStatusColor())

        // The border colors are set through a reflected method name. A failure is only logged, and
        // the rest of the row still binds.
        try {
            uiViews.setInt(R.id.right_border, "setBackgroundColor", getBorderColor())
            uiViews.setInt(R.id.bottom_border, "setBackgroundColor", getBorderColor())
        } catch (t: Throwable) {
            Timber.e(t)
        }

        uiViews.setViewVisibility(R.id.baseball_field_layout, View.GONE)
        uiViews.setTextViewText(R.id.status_bottom, "")
        uiViews.setTextViewText(R.id.status_right, "")
        uiViews.setViewVisibility(R.id.home_triangle, View.GONE)
        uiViews.setViewVisibility(R.id.away_triangle, View.GONE)

        // Without both teams, placeholders are shown and nothing else is bound: no status, no
        // record, no click behavior beyond what getViewAt adds.
        if (homeTeam == null || awayTeam == null) {
            uiViews.setTextViewText(R.id.away_name, "--")
            uiViews.setTextViewText(R.id.home_name, "--")
            uiViews.setTextViewText(R.id.away_score, "")
            uiViews.setTextViewText(R.id.home_score, "")
            return
        }

        // stays true unless the bottom status line already shows live info
        var drawRecord = true

        // Both teams and the right status are bound before the score branch. The 13sp size is the
        // bottom line's default, which bindBottomStatus may shrink to 12sp.
        bindTeam(homeTeam, game, uiViews, true)
        bindTeam(awayTeam, game, uiViews, false)
        bindRightStatus(game, uiViews, context)
        uiViews.setTextViewTextSize(R.id.status_bottom, TypedValue.COMPLEX_UNIT_SP, 13f)

        when {
            // Live scores are blanked when the helper says to hide them. The field image follows
            // the app theme.
            game.isLive -> {
                uiViews.setTextViewText(
                    R.id.home_score,
                    if (GameStatusHelper.isScoreHidden(game)) "" else game.homeScore.toString()
                )
                uiViews.setTextViewText(
                    R.id.away_score,
                    if (GameStatusHelper.isScoreHidden(game)) "" else game.awayScore.toString()
                )
                uiViews.setImageViewResource(
                    R.id.field_image,
                    if (AppThemes.isDark())
                        R.drawable.baseball_field_dark
                    else
                        R.drawable.baseball_field_light
                )
                uiViews.setTextColor(R.id.field_top_status, getStatusColor())
                uiViews.setTextColor(R.id.field_bottom_status, getStatusColor())

                // With no live baseball data this leaves bindGameRow entirely. The field stays
                // hidden, and the bottom status and record are never drawn.
                val baseballLiveStatus = game.baseballLive ?: return

                uiViews.setViewVisibility(R.id.baseball_field_layout, View.VISIBLE)
                uiViews.setTextViewText(R.id.field_top_status, baseballLiveStatus.fieldInfo?.inning ?: "")
                uiViews.setTextViewText(R.id.field_bottom_status, baseballLiveStatus.fieldInfo?.count ?: "")
                // Each base marker shows only when its runner flag is exactly true; null field
                // info hides all three.
                uiViews.setViewVisibility(R.id.base_1, if (baseballLiveStatus.fieldInfo?.runnerOnFirst == true) View.VISIBLE else View.GONE)
                uiViews.setViewVisibility(R.id.base_2, if (baseballLiveStatus.fieldInfo?.runnerOnSecond == true) View.VISIBLE else View.GONE)
                uiViews.setViewVisibility(R.id.base_3, if (baseballLiveStatus.fieldInfo?.runnerOnThird == true) View.VISIBLE else View.GONE)
                // A delay takes priority and shows the ticker in the highlight color. Otherwise
                // statusLine1 is used if present. In either case the record line is suppressed,
                // even when the delay ticker turns out blank and the line is hidden.
                if (game.isDelayed) {
                    showStatusText(baseballLiveStatus.ticker, uiViews, getStatusHighlightColor())
                    drawRecord = false
                } else if (!baseballLiveStatus.statusLine1.isNullOrBlank()) {
                    showStatusText(baseballLiveStatus.statusLine1, uiViews, getStatusColor())
                    drawRecord = false
                }
            }

            // The triangle marks the winner. With 5–3 the home triangle shows, while a tie shows
            // neither.
            game.isComplete && !GameStatusHelper.isScoreHidden(game) -> {
                val homeScore = game.homeScore
                val awayScore = game.awayScore

                uiViews.setTextViewText(R.id.home_score, homeScore.toString())
                uiViews.setTextViewText(R.id.away_score, awayScore.toString())

                if (homeScore > awayScore) {
                    uiViews.setViewVisibility(R.id.home_triangle, View.VISIBLE)
                } else if (homeScore < awayScore) {
                    uiViews.setViewVisibility(R.id.away_triangle, View.VISIBLE)
                }
            }

            else -> {
                uiViews.setTextViewText(R.id.home_score, "")
                uiViews.setTextViewText(R.id.away_score, "")
            }
        }

        // Only reached when the live branch did not already fill the bottom line.
        if (drawRecord) {
            bindBottomStatus(game, getRecordColor(), uiViews)
        }
    }

    override fun getCount(): Int = games.size

    /**
     * The game id is used as the stable row id that hasStableIds promises.
     */
    override fun getItemId(position: Int): Long = games[position].id.toLong()

    override fun getLoadingView(): RemoteViews =
        RemoteViews(SportsApp.instance.packageName, layoutId)

    /**
     * The list can be replaced between the host's getCount and this call. A position past the end,
     * such as 4 after the list shrank to 3 games, gets an unbound row instead of an index error.
     */
    override fun getViewAt(position: Int): RemoteViews {
        Timber.d("getViewAt($position): ${AppThemes.isDark()}")

        val uiViews = RemoteViews(SportsApp.instance.packageName, layoutId)

        if (position > games.size - 1) {
            return uiViews
        }

        val game = games[position]

        bindGameRow(uiViews, game)

        // The fill-in intent is merged into the widget's click template, so a tap carries the
        // game's id under "gid".
        val gameIntent = Intent()
        val extras = Bundle().apply { putInt("gid", game.id) }
        gameIntent.putExtras(extras)

        uiViews.setOnClickFillInIntent(R.id.container, gameIntent)
        return uiViews
    }

    override fun getViewTypeCount(): Int = 1

    override fun hasStableIds(): Boolean = true

    /**
     * Time is recorded before initialization so later reads of getCurrentTime reflect when this
     * load began.
     */
    override fun onCreate() {
        Timber.d("onCreate, isDatabaseLoaded? ${AppThemes.isDatabaseLoaded()}")

        // If the database is ready, data loads right away. Otherwise initialization runs in a
        // coroutine on the main thread and the list stays empty until it finishes. A failure is
        // only logged. Destroying the factory cancels the coroutine.
        if (AppThemes.isDatabaseLoaded()) {
            onDataSetChanged()
        } else {
            scope.launch {
                try {
                    setCurrentTime(DateTime.now())
                    Initialization.initialize(true)
                    onDataSetChanged()
                } catch (t: Throwable) {
                    Timber.e("onCreate initialization failed: $t")
                }
            }
        }
    }

    /**
     * The log shows the size before the swap. The sort order is: live games first, then unfinished
     * before finished, non-postponed and non-cancelled first, then earlier starts. For example, a
     * live game, a 19:00 upcoming game, and a completed 13:00 game come out in that order. A null
     * team name sorts before any named one.
     */
    override fun onDataSetChanged() {
        Timber.d("onDataSetChanged ${games.size}")

        games = fetchGames().sortedWith(
            compareBy<Game> { !it.isLive }
                .thenBy { it.isComplete }
                .thenBy { it.isPostponed }
                .thenBy { it.isCancelled }
                .thenBy { it.start }
                .thenBy { it.isTimeTBD }
                .thenBy { it.awayTeam?.nameModified }
                .thenBy { it.homeTeam?.nameModified }
        )
    }

    /**
     * Cancels an initialization still in flight, so onDataSetChanged is not called after the host
     * has destroyed this factory.
     */
    override fun onDestroy() {
        scope.cancel()
    }
}
