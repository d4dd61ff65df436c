/*
 * Builds a table inside a sideways scroller from a list of player stats, and rebuilds every row on
 * each call.
 */
package com.selterex.app.ui.stats

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import com.selterex.app.utils.DisplayUtils
import com.selterex.library.base.model.PlayerStat

/** A table of stats that scrolls sideways: a header row of the columns, then one row a player. */
class StatsScrollingTable(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {
    private val table = TableLayout(context).also { addView(it) }

    fun setPlayerStats(stats: List<PlayerStat>) {
        table.removeAllViews()
        // The columns are the union of all players' stat keys, in the order first seen, so players
        // with [AB, H] and [H, RBI] give AB, H, RBI. A missing value shows as an empty cell, and
        // the header's first cell is blank above the names.
        val columns = stats.flatMap { it.stats.keys }.distinct()
        table.addView(row(listOf("") + columns, true))
        stats.forEach { player -> table.addView(row(listOf(player.name) + columns.map { player.stats[it] ?: "" }, false)) }
    }

    private fun row(cells: List<String>, header: Boolean) = TableRow(context).apply {
        cells.forEach { cell ->
            addView(TextView(context).apply {
                text = cell
                setPadding(DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(4), DisplayUtils.dpToPx(8), DisplayUtils.dpToPx(4))
                if (header) setTypeface(typeface, Typeface.BOLD)
            })
        }
    }
}
