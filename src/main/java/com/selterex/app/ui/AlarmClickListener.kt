package com.selterex.app.ui

import android.view.View
import com.selterex.app.ui.activities.BaseActivity
import com.selterex.app.ui.activities.NotificationActivity
import com.selterex.library.base.model.Game

/** Opens the notification settings of the game, on a click or a long click. */
class AlarmClickListener(private val game: Game, private val activity: BaseActivity) :
    View.OnClickListener, View.OnLongClickListener {
    override fun onClick(v: View?) = NotificationActivity.startForGame(game, activity)

    override fun onLongClick(v: View?): Boolean {
        onClick(v)
        // Returning true consumes the long click, so no ordinary click follows it.
        return true
    }
}
