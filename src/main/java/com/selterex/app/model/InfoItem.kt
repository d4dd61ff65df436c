package com.selterex.app.model

import androidx.annotation.StringRes

/** A hint bubble: horizontal gravity, side and top offsets in dp, and its text. */
data class InfoItem(val gravity: Int, val sideOffset: Int, val topOffset: Int, @StringRes val textRes: Int)
