package com.selterex.library.base.extensions

import android.content.Context
import android.text.format.DateFormat
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import java.util.Locale

/** The day, such as "Sat 4/5". */
fun DateTime.formatDate(context: Context): String =
    DateTimeFormat.forPattern("EEE M/d").withLocale(Locale.getDefault()).print(this)

/** The time of day in the device's 12 or 24 hour format. */
fun DateTime.formatTime(context: Context): String = DateFormat.getTimeFormat(context).format(toDate())

/**
 * The day is taken in this DateTime's own zone and compared with today in the default zone.
 */
fun DateTime.isToday(): Boolean = toLocalDate() == LocalDate.now()

/**
 * The result reads like "Sat 4/5 7:05 PM", or "Sat 4/5 19:05" in 24-hour format.
 */
fun DateTime.toDateTimeString(context: Context): String = "${formatDate(context)} ${formatTime(context)}"
