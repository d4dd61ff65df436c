package com.selterex.app.global

import com.selterex.app.AppThemes
import com.selterex.app.SportsApp
import com.selterex.app.model.Settings

object Initialization {
    /** Loads the settings and marks the store loaded; [force] loads again when already done. */
    fun initialize(force: Boolean) {
        if (AppThemes.isDatabaseLoaded() && !force) return
        // This replaces the instance that SportsApp.onCreate set, so fields changed in memory but
        // not saved are lost.
        Settings.instance = Settings.load(SportsApp.instance)
        AppThemes.databaseLoaded = true
    }
}
