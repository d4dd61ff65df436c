package com.selterex.app

import android.content.res.Configuration

object AppThemes {
    /** Set once Initialization has loaded the settings and the store. */
    @Volatile var databaseLoaded = false

    /**
     * Initialization reads this before loading, and skips the load while it is true unless forced.
     */
    fun isDatabaseLoaded(): Boolean = databaseLoaded

    /** Follows the system's night mode. */
    fun isDark(): Boolean = (SportsApp.instance.resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
