package com.selterex.app.ui.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.selterex.library.base.model.LinescoreColumn

/** One cell of the LinescoreTable; the runs, hits and errors columns are bold. */
class LinescoreCell(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    fun update(value: String?, column: LinescoreColumn) {
        // A null value clears the cell instead of showing "null".
        text = value ?: ""
        // Every other label resets to normal, so a reused cell does not stay bold.
        setTypeface(null, if (column.label in listOf("R", "H", "E")) Typeface.BOLD else Typeface.NORMAL)
    }
}
