/*
 * Posts a repeating tick on the main looper that is scheduled on ON_START and cancelled on
 * ON_STOP. It only runs once it is added as an observer of the same lifecycle passed to the
 * constructor. That lifecycle is also checked before each repeat.
 */
package com.selterex.library.base.util

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import timber.log.Timber

/** Runs [action] after [delay] ms and then every [interval] ms while the owner is started. */
class LifecycleTimer(
    private val lifecycle: Lifecycle,
    private val name: String,
    private val delay: Long,
    private val interval: Long,
    private val action: () -> Unit
) : LifecycleEventObserver {
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            Timber.d("timer $name")
            action()
            // A tick that runs after the owner drops below STARTED does not post itself again, so
            // the loop ends.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) handler.postDelayed(this, interval)
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            // Each start schedules a fresh first tick after delay. Stop removes any pending one,
            // so the tick never runs twice.
            Lifecycle.Event.ON_START -> handler.postDelayed(tick, delay)
            Lifecycle.Event.ON_STOP -> handler.removeCallbacks(tick)
            else -> {}
        }
    }
}
