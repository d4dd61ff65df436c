/*
 * Shows a bubble with a pointer triangle inside a CoordinatorLayout, positioned and worded from an
 * InfoItem. showInfo sets layout, text and offset, fades the bubble in and starts a repeating
 * bounce on the triangle. A tap fades the bubble out and sets it to GONE, and a later showInfo
 * call on the same view shows it again.
 */
package com.selterex.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.selterex.app.R
import com.selterex.app.model.InfoItem
import com.selterex.app.utils.DisplayUtils

class InfoView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * The item's gravity is combined with TOP, so the bubble sits at the top of the parent and its
     * horizontal placement comes from the item; the triangle gets the item's gravity too, so it
     * lines up with the bubble's side.
     */
    fun showInfo(infoItem: InfoItem) {
        val layoutParams = CoordinatorLayout.LayoutParams(
            CoordinatorLayout.LayoutParams.WRAP_CONTENT,
            CoordinatorLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = infoItem.gravity or Gravity.TOP
        layoutParams.leftMargin = DisplayUtils.dpToPx(infoItem.sideOffset)
        layoutParams.rightMargin = DisplayUtils.dpToPx(infoItem.sideOffset)
        this.layoutParams = layoutParams

        val triangleParams = findViewById<AppCompatImageView>(R.id.triangleView).layoutParams as FrameLayout.LayoutParams
        triangleParams.gravity = infoItem.gravity

        findViewById<AppCompatTextView>(R.id.textView).setText(infoItem.textRes)

        // The top offset is applied as a translation, not a margin, after converting dp to pixels.
        translationY = DisplayUtils.dpToPxFloat(infoItem.topOffset)
        // A bubble that an earlier tap faded out is GONE, so it is made visible again.
        visibility = VISIBLE
        // Passing null gives the fade-in no end action, unlike the fade-out below, which hides the
        // view when it finishes.
        animate().alpha(1f).setDuration(300).withEndAction(null).start()

        setOnClickListener {
            // The listener removes itself first, so a second tap during the fade starts nothing;
            // the next showInfo installs a fresh one.
            setOnClickListener(null)
            animate().alpha(0f).setDuration(300).withEndAction { visibility = GONE }.start()
        }

        // Bounces the pointer up and down until the view is dismissed
        val translateAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f)
        // The triangle moves down by half its own height over 300 ms, then reverses, indefinitely;
        // startAnimation replaces any bounce from an earlier call.
        translateAnimation.duration = 300
        translateAnimation.repeatCount = Animation.INFINITE
        translateAnimation.repeatMode = Animation.REVERSE
        findViewById<AppCompatImageView>(R.id.triangleView).startAnimation(translateAnimation)
    }
}
