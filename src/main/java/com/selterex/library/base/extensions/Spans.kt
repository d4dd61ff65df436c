package com.selterex.library.base.extensions

import android.content.Context
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

// Each helper spans from start to end, the end of the text unless given.

private fun Spannable.span(what: Any, start: Int, end: Int) =
    setSpan(what, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

/** Draws the drawable over the one character at [start] (the "a " placeholder before a channel name). */
fun Spannable.addImageSpan(context: Context, @DrawableRes res: Int, start: Int = 0) {
    // A resource that cannot be loaded leaves the text without any span.
    val drawable = AppCompatResources.getDrawable(context, res) ?: return
    // Drawables with no intrinsic height report -1 and get 24 px instead. The width follows the
    // height, so every image is drawn square.
    val size = (drawable.intrinsicHeight.takeIf { it > 0 } ?: 24)
    drawable.setBounds(0, 0, size, size)
    // The span covers exactly one character, so [start] must be below [length] or setSpan throws.
    span(ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, start + 1)
}

fun Spannable.setRelativeSize(size: Float, start: Int, end: Int = length) = span(RelativeSizeSpan(size), start, end)

fun Spannable.setForegroundColor(@ColorInt color: Int, start: Int, end: Int = length) =
    span(ForegroundColorSpan(color), start, end)

fun Spannable.setStyle(style: Int, start: Int, end: Int = length) = span(StyleSpan(style), start, end)

fun Spannable.setTypeface(family: String, start: Int, end: Int = length) = span(TypefaceSpan(family), start, end)
