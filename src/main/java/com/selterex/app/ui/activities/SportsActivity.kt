package com.selterex.app.ui.activities

import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.selterex.app.SportsApp

/** A screen of the app; while it is in front, notices go to its [notificationLayout]. */
abstract class SportsActivity : BaseActivity() {
    abstract val notificationLayout: CoordinatorLayout?

    override fun onResume() {
        super.onResume()
        SportsApp.instance.sportsActivity = this
    }

    override fun onPause() {
        super.onPause()
        // The field is cleared only while it still points at this screen, so another screen that
        // has resumed stays registered.
        if (SportsApp.instance.sportsActivity === this) SportsApp.instance.sportsActivity = null
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up acts like back and returns to whatever screen lies below, not to a fixed parent.
        onBackPressed()
        return true
    }
}
