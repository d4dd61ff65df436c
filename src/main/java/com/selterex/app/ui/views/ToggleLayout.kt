package com.selterex.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.view.children
import com.selterex.app.ui.ToggleView

interface ToggleListener {
    fun onToggleSelected(view: ToggleView)
}

/** A row of ToggleViews of which one is selected at a time. */
class ToggleLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /** Selects the toggle with [selectedId] and calls [listener] on every later selection. */
    fun setToggleListener(selectedId: Int, listener: ToggleListener) {
        // Only direct ToggleView children are collected, and only once, so toggles added later get
        // no listener.
        val toggles = children.filterIsInstance<ToggleView>().toList()
        toggles.forEach { toggle ->
            toggle.isSelected = toggle.id == selectedId
            toggle.setOnClickListener {
                // Clicking the toggle that is already selected still calls listener.
                toggles.forEach { it.isSelected = it === toggle }
                listener.onToggleSelected(toggle)
            }
        }
    }
}
