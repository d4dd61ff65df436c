package com.selterex.app.ui.views.ad

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner

/** Stand-in for the ad service's banner: the ad network is not part of this build, so it stays empty. */
class BannerAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * The owner is taken and nothing is done with it, so the view stays empty.
     */
    fun attachLifecycle(owner: LifecycleOwner) {}
}
