/*
 * Helpers for the whole process that reach Android through SportsApp.instance or the system
 * resources: a connectivity check, dp to pixel conversion, string lookup and user notices.
 * Notification sends each notice to a snackbar on the front screen, or to a toast when there is no
 * such screen.
 */
package com.selterex.app.utils

import android.content.res.Resources
import android.graphics.Color
import android.net.ConnectivityManager
import android.widget.Toast
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import com.selterex.app.SportsApp

object ConnectivityHelper {
    fun isOnline(): Boolean {
        val manager = SportsApp.instance.getSystemService(ConnectivityManager::class.java)
        @Suppress("DEPRECATION")
        return manager?.activeNetworkInfo?.isConnected == true
    }
}

object DisplayUtils {
    /**
     * This uses the system display density. With density 2.75, 8 dp gives 22.0, which dpToPx
     * rounds to 22, and 3 dp gives 8.25, which rounds to 8.
     */
    fun dpToPxFloat(dp: Number): Float = dp.toFloat() * Resources.getSystem().displayMetrics.density

    fun dpToPx(dp: Number): Int = Math.round(dpToPxFloat(dp))

    /** The screen's width in pixels. */
    @JvmStatic fun screenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
}

object ResourceUtils {
    fun getString(@StringRes res: Int): String = SportsApp.instance.getString(res)
}

/**
 * A notice on the front SportsActivity's notificationLayout. Blank text shows nothing; with no
 * such layout (no screen, or one closing) the notice is a toast.
 */
object Notification {
    fun show(text: String) = show(text, 0, null)

    fun show(text: String, @StringRes actionRes: Int, action: (() -> Unit)?) = notify(text, actionRes, action, false)

    fun showError(text: String) = notify(text, 0, null, true)

    private fun notify(text: String, @StringRes actionRes: Int, action: (() -> Unit)?, error: Boolean) {
        if (text.isBlank()) return
        val activity = SportsApp.instance.sportsActivity
        // A screen that is finishing counts as none, so the notice falls back to a toast.
        val layout = activity?.takeUnless { it.isFinishing }?.notificationLayout
        if (layout == null) {
            Toast.makeText(SportsApp.instance, text, Toast.LENGTH_LONG).show()
            return
        }
        val snackbar = Snackbar.make(layout, text, Snackbar.LENGTH_LONG)
        if (action != null) snackbar.setAction(actionRes) { action() }
        // Errors get a dark red background, RGB 176, 0, 32, in place of the snackbar's usual
        // colour.
        if (error) snackbar.view.setBackgroundColor(Color.rgb(176, 0, 32))
        snackbar.show()
    }
}
