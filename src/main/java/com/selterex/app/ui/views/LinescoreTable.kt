package com.selterex.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow
import com.selterex.app.R
import com.selterex.app.common.ThemeResolver
import com.selterex.library.base.model.LinescoreColumn

/**
 * A header row, an away row and a home row, each holding one cell per linescore column at the same
 * index.
 */
class LinescoreTable : TableLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Cells are reused by index, so repeated updates do not inflate new cells, and cells past the
     * last column are removed. A null away or home value is passed to the cell unchanged.
     */
    fun updateColumns(columns: List<LinescoreColumn>) {
        for (i in columns.indices) {
            val column = columns[i]
            getOrCreateCell(findViewById<TableRow>(R.id.headerRow), i).update(column.label, column)
            getOrCreateCell(findViewById<TableRow>(R.id.awayRow), i).update(column.values?.away, column)
            getOrCreateCell(findViewById<TableRow>(R.id.homeRow), i).update(column.values?.home, column)
        }
        for (row in listOf(R.id.headerRow, R.id.awayRow, R.id.homeRow).map { findViewById<TableRow>(it) }) {
            if (row.childCount > columns.size) row.removeViews(columns.size, row.childCount - columns.size)
        }
    }

    // Reuses the cell at this position, or inflates a new one into the row
    private fun getOrCreateCell(container: ViewGroup, index: Int): LinescoreCell {
        // getChildAt returns null past the last child, and a child that is not a LinescoreCell
        // fails the cast. Either case falls through to inflation.
        return container.getChildAt(index) as? LinescoreCell
            ?: ThemeResolver.inflate(LayoutInflater.from(context), R.layout.view_linescore_cell, container) as LinescoreCell
    }
}
