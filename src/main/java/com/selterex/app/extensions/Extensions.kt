/*
 * Small view and game helpers: the themed colour and drawable lookups hand off to
 * AlarmIconProvider, which chooses by the system night mode. The two drawable setters replace one
 * compound drawable slot of a TextView and keep the others.
 */
package com.selterex.app.extensions

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.selterex.app.utils.AlarmIconProvider
import com.selterex.library.base.model.Game

/**
 * Equal scores count only once isComplete is true, so 2 to 2 in a game still being played is not a
 * tie.
 */
fun Game.isTie(): Boolean = isComplete && homeScore == awayScore

@ColorInt
fun View.themeColor(@ColorRes dark: Int, @ColorRes light: Int): Int = AlarmIconProvider.themedColor(dark, light)

@DrawableRes
fun View.themeDrawableRes(@DrawableRes dark: Int, @DrawableRes light: Int): Int = AlarmIconProvider.themedDrawable(dark, light)

/** The start compound drawable; with [hasBounds] the drawable's own bounds are kept. */
fun TextView.setDrawable(drawable: Drawable?, hasBounds: Boolean) = setCompound(drawable, hasBounds, 0)

fun TextView.setEndDrawable(drawable: Drawable?, hasBounds: Boolean) = setCompound(drawable, hasBounds, 2)

/**
 * The slots are start 0, top 1, end 2, bottom 3. Without bounds the drawable is sized to its
 * intrinsic size, since setCompoundDrawablesRelative draws a drawable with empty bounds at no
 * size.
 */
private fun TextView.setCompound(drawable: Drawable?, hasBounds: Boolean, index: Int) {
    if (!hasBounds) drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    val drawables = compoundDrawablesRelative.copyOf()
    drawables[index] = drawable
    setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], drawables[3])
}
