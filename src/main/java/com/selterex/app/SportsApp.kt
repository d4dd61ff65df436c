/*
 * Publishes the application as a shared instance and loads the user's settings when the process
 * starts, before any screen runs.
 */
package com.selterex.app

import android.app.Application
import com.selterex.app.model.Settings
import com.selterex.app.ui.activities.SportsActivity
import timber.log.Timber

class SportsApp : Application() {
    /** The SportsActivity in front, or null when none is resumed. */
    var sportsActivity: SportsActivity? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        // The count check keeps a second DebugTree from doubling each log line.
        if (Timber.treeCount() == 0) Timber.plant(Timber.DebugTree())
        Settings.instance = Settings.load(this)
    }

    companion object {
        lateinit var instance: SportsApp
            private set
    }
}
