/*
 * Picks alarm icons and themed resources, and asks for the notification permission. The themed
 * lookups choose the dark or light id by the system night mode at the moment of the call. A value
 * already applied does not change when the mode changes later.
 */
package com.selterex.app.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.selterex.app.AppThemes
import com.selterex.app.SportsApp
import com.sports.scores.baseball.schedule.cleveland.indians.R

object AlarmIconProvider {
    fun alarmIcon(context: Context, on: Boolean): Drawable? =
        AppCompatResources.getDrawable(context, if (on) R.drawable.icon_alarm_on else R.drawable.icon_alarm_off)

    /** Once an alarm is on, the app asks for the notification permission where the system needs it. */
    fun onAlarmsEnabled(activity: Activity) {
        // Only Android 13 and later need the runtime POST_NOTIFICATIONS grant; on older versions
        // nothing is asked. The answer reaches the activity's onRequestPermissionsResult with
        // request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
        }
    }

    @ColorInt
    fun themedColor(@ColorRes dark: Int, @ColorRes light: Int): Int =
        ContextCompat.getColor(SportsApp.instance, if (AppThemes.isDark()) dark else light)

    @DrawableRes
    fun themedDrawable(@DrawableRes dark: Int, @DrawableRes light: Int): Int = if (AppThemes.isDark()) dark else light
}
