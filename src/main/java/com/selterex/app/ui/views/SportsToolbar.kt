/*
 * Adds a 24 dp progress indicator at the toolbar's end, hidden until showSync and hidden again by
 * hideSync. Title and subtitle are white. updateFor titles a game as away at home, with its start
 * day as the subtitle.
 */
package com.selterex.app.ui.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.selterex.app.utils.DisplayUtils
import com.selterex.library.base.extensions.formatDate
import com.selterex.library.base.model.Game

/** The screens' toolbar, with a sync indicator at its end. */
class SportsToolbar(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs) {
    val syncView = ProgressBar(context).apply { visibility = View.GONE }

    init {
        addView(syncView, LayoutParams(DisplayUtils.dpToPx(24), DisplayUtils.dpToPx(24), Gravity.END))
        setTitleTextColor(Color.WHITE)
        setSubtitleTextColor(Color.WHITE)
    }

    fun showSync() {
        syncView.visibility = View.VISIBLE
    }

    fun hideSync() {
        syncView.visibility = View.GONE
    }

    fun updateFor(game: Game) {
        // For example, away Hawks and home Bears on a Saturday give "Hawks @ Bears" and a subtitle
        // such as "Sat 4/5".
        title = "${game.awayTeamName} @ ${game.homeTeamName}"
        subtitle = game.start.formatDate(context)
    }
}
