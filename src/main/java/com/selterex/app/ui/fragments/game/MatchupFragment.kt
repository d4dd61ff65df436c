/*
 * Fills a baseball game's matchup screen from an activity-scoped GameViewModel: an upper-left
 * block of event, stadium and weather, an upper-right odds line, TV and radio channels, and home
 * and away player stats tables. onViewCreated sets the empty message and team labels and wires the
 * home/away toggle, then calls updateViews. updateViews runs again on every successful game
 * emission. Views are looked up by id on each update, and a section is shown only when it has
 * non-blank content.
 */
package com.selterex.app.ui.fragments.game

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.selterex.app.R
import com.selterex.app.ui.ToggleView
import com.selterex.app.ui.fragments.BaseFragment
import com.selterex.app.ui.stats.StatsScrollingTable
import com.selterex.app.ui.views.ToggleLayout
import com.selterex.app.ui.views.ToggleListener
import com.selterex.library.base.extensions.addImageSpan
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.data.GameViewModel
import com.sports.scores.baseball.schedule.cleveland.indians.R as IndiansR

class MatchupFragment : BaseFragment() {
    override val layoutResourceId: Int = IndiansR.layout.fragment_game_matchup
    private val model by activityViewModels<GameViewModel>()
    /**
     * A getter, not a stored value, so each use reads the model's current game after an update.
     */
    private val game get() = model.game

    /**
     * Kept so the toggle listener and updateViews can reach the tables. They stay null until
     * onViewCreated assigns them.
     */
    private var awayStatsTable: StatsScrollingTable? = null
    private var homeStatsTable: StatsScrollingTable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cancelled or postponed is checked first, so a cancelled preseason game gets the empty
        // string rather than the preseason message.
        requireView().findViewById<AppCompatTextView>(R.id.emptyView).setText(
            when {
                model.game.isCancelledOrPostponed -> IndiansR.string.empty_string
                model.game.isPreseason -> IndiansR.string.game_empty_matchup_preseason
                else -> IndiansR.string.game_empty_matchup_mlb
            }
        )

        homeStatsTable = requireView().findViewById<StatsScrollingTable>(R.id.homeStatsTableIncl)
        // The away table is made visible at start, and the away toggle's id is what gets passed to
        // setToggleListener below.
        awayStatsTable = requireView().findViewById<StatsScrollingTable>(R.id.awayStatsTableIncl).apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<ToggleView>(R.id.homeToggle).text = game.homeTeamName
        requireView().findViewById<ToggleView>(R.id.awayToggle).text = game.awayTeamName

        requireView().findViewById<ToggleLayout>(R.id.toggleLayout).setToggleListener(
            requireView().findViewById<ToggleView>(R.id.awayToggle).id, object : ToggleListener {
            // Shows only the table whose toggle id matches the selected view and hides the other
            // one.
            override fun onToggleSelected(view: ToggleView) {
                homeStatsTable?.visibility =
                    if (view.id == IndiansR.id.homeToggle) View.VISIBLE else View.GONE
                awayStatsTable?.visibility =
                    if (view.id == IndiansR.id.awayToggle) View.VISIBLE else View.GONE
            }
        })

        model.gameObservable.observe(viewLifecycleOwner, object : Observer<Result<Game>> {
            override fun onChanged(gameResult: Result<Game>) {
                // Failed results are ignored, so the views keep whatever they last showed.
                gameResult.getOrNull() ?: return
                updateViews()
            }
        })

        // Fills the views immediately instead of waiting for the observer's first delivery.
        updateViews()
    }

    /**
     * A table is updated only when its list is non-null, otherwise it keeps its old rows. The
     * empty state depends on the away stats alone: null or empty away stats hide the whole stats
     * area even when home stats exist.
     */
    fun updateViews() {
        updateWeatherOddsStadium()
        updateChannels()
        game.preview?.awayPlayerStats?.let { awayStatsTable?.setPlayerStats(it) }
        game.preview?.homePlayerStats?.let { homeStatsTable?.setPlayerStats(it) }
        updateEmptyState(game.preview?.awayPlayerStats.isNullOrEmpty())
    }

    private fun updateChannels() {
        // Hides the channel line when neither TV nor radio has text.
        if (game.tv.isNullOrBlank() && game.radio.isNullOrBlank()) {
            requireView().findViewById<AppCompatTextView>(R.id.channelView)?.visibility = View.GONE
            return
        }
        val spannableBuilder = SpannableStringBuilder()

        // The TV icon span is anchored at offset 0, where the TV entry starts.
        if (!game.tv.isNullOrBlank()) {
            spannableBuilder
                .append("a ").append(game.tv)
                .addImageSpan(requireContext(), IndiansR.drawable.icon_tv, 0)
        }
        if (!game.radio.isNullOrBlank()) {
            // The radio icon starts after the line break that follows the TV entry
            val start = spannableBuilder.length.takeIf { it > 0 }?.run {
                // For example, with tv "ESPN" the builder holds "a ESPN" (length 6). A newline is
                // appended and start becomes 7, where the radio "a " begins. With no TV entry,
                // start stays 0.
                spannableBuilder.append("\n"); this + 1
            } ?: 0

            spannableBuilder
                .append("a ").append(game.radio)
                .addImageSpan(requireContext(), IndiansR.drawable.icon_radio, start)
        }
        val channelView = requireView().findViewById<AppCompatTextView>(R.id.channelView)
        channelView?.text = spannableBuilder
        channelView?.visibility = View.VISIBLE
    }

    /**
     * Joins bowl, stadium and weather blurb with newlines, dropping a null part and skipping the
     * separator when the text so far is blank. For example, an empty bowl, stadium "Park" and
     * blurb "Sunny" give "Park\nSunny".
     */
    private fun updateWeatherOddsStadium() {
        // Upper-left: event name, stadium and weather
        val upperLeftString: String = game.bowl.orEmpty()
            .let { bowl -> game.stadium?.run { if (bowl.isBlank()) this else "$bowl\n$this" } ?: bowl }
            .let { text -> game.listPreview?.weather?.blurb?.run { if (text.isBlank()) this else "$text\n$this" } ?: text }

        // Upper-right: Odds
        val upperRightString: String = game.oddsDisplayLine

        // The view is hidden when there is no text, so nothing from an earlier update lingers on
        // screen.
        if (upperRightString.isNotBlank()) {
            requireView().findViewById<AppCompatTextView>(R.id.upperRightTextView)?.apply {
                text = upperRightString
                visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.upperRightTextView)
                ?.visibility = View.GONE
        }

        if (upperLeftString.isNotBlank()) {
            requireView().findViewById<AppCompatTextView>(R.id.upperLeftTextView)?.apply {
                text = upperLeftString
                visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<AppCompatTextView>(R.id.upperLeftTextView)
                ?.visibility = View.GONE
        }
    }

    /**
     * The empty message and the stats area with its toggle are always shown opposite to each
     * other.
     */
    private fun updateEmptyState(showEmpty: Boolean) {
        requireView().findViewById<AppCompatTextView>(R.id.emptyView)?.visibility =
            if (showEmpty) View.VISIBLE else View.GONE
        requireView().findViewById<FrameLayout>(R.id.statsLayout)?.visibility =
            if (showEmpty) View.GONE else View.VISIBLE
        requireView().findViewById<ToggleLayout>(R.id.toggleLayout)?.visibility =
            if (showEmpty) View.GONE else View.VISIBLE
    }

    companion object {
        /**
         * Takes no arguments because the fragment reads its game from the activity's view model.
         */
        fun create() = MatchupFragment()
    }
}
