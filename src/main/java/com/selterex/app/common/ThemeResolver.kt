package com.selterex.app.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes

object ThemeResolver {
    /** Sets the text with a short fade when it changes. */
    fun animateText(view: TextView, text: CharSequence) {
        // Equal text means no fade. Comparing as strings ignores spans, so a styled and a plain
        // form of the same text count as equal.
        if (view.text.toString() == text.toString()) return
        // Alpha drops to 0 before the text changes, so the new text fades in from invisible.
        view.alpha = 0f
        view.text = text
        view.animate().alpha(1f).setDuration(300).start()
    }

    /** Inflates the layout into [container] and returns the new child. */
    fun inflate(inflater: LayoutInflater, @LayoutRes layout: Int, container: ViewGroup): View =
        inflater.inflate(layout, container, false).also { container.addView(it) }
}
