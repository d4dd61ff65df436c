package com.selterex.app.ui

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** One choice of a ToggleLayout; the selected one is bold and fully opaque. */
class ToggleView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // A null typeface keeps the default family and applies only the style. At 0.6 alpha the
        // unselected text is dimmed but still readable.
        setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        alpha = if (selected) 1f else 0.6f
    }
}
