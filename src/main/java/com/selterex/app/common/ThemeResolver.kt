package com.selterex.app.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import com.selterex.app.game.GameStatusHelper
import com.selterex.app.utils.AlarmIconProvider
import com.selterex.library.base.model.Game

object ThemeResolver {
    @ColorInt
    fun resolveStatusColor(view: View, @ColorRes dark: Int, @ColorRes light: Int): Int =
        AlarmIconProvider.themedColor(dark, light)

    /** Sets the text with a short fade when it changes. */
    fun animateText(view: TextView, text: CharSequence) {
        if (view.text.toString() == text.toString()) return
        view.alpha = 0f
        view.text = text
        view.animate().alpha(1f).setDuration(300).start()
    }

    /** Inflates the layout into [container] and returns the new child. */
    fun inflate(inflater: LayoutInflater, @LayoutRes layout: Int, container: ViewGroup): View =
        inflater.inflate(layout, container, false).also { container.addView(it) }
}

/** The flag a game's status text takes: whether its score is hidden. */
fun Game.statusFor(): Boolean = GameStatusHelper.isScoreHidden(this)
