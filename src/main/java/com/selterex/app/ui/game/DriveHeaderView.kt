/*
 * Builds the header row for one football drive. The team appears either as a 22 dp logo drawn to
 * the left of the team text or as the short name. Below it sit a summary line of plays, yards and
 * elapsed time, and the drive result. The logo is used only when the logos setting is on and the
 * team returns one from logo(context, true).
 */
package com.selterex.app.ui.game

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.selterex.app.R
import com.selterex.app.model.Settings
import com.selterex.app.utils.DisplayUtils
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.football.Drive

class DriveHeaderView : LinearLayout {

    override fun onFinishInflate() {
        super.onFinishInflate()

    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    fun setDrive(drive: Drive, game: Game, isLive: Boolean) {
        var hasLogo = false

        if (Settings.instance.showLogos) {
            drive.team?.logo(context, true)?.let {
                // setCompoundDrawables draws with the drawable's existing bounds, so they are set
                // here to a 22 dp square first.
                it.setBounds(0, 0, DisplayUtils.dpToPx(22), DisplayUtils.dpToPx(22))
                findViewById<AppCompatTextView>(R.id.teamView).setCompoundDrawables(
                        it,
                        null,
                        null,
                        null)
                hasLogo = true
            }
        }

        // Without a logo, a recycled header drops the previous team's logo.
        if (!hasLogo) findViewById<AppCompatTextView>(R.id.teamView).setCompoundDrawables(null, null, null, null)
        // With a logo, the text is emptied so only the drawable shows.
        findViewById<TextView>(R.id.teamView).text = if (hasLogo) "" else drive.team?.shortName ?: ""

        // Zero plays leaves the summary empty. For example, 5 plays, 32 yards and "2:41" give "5
        // plays • 32 yds • 2:41", while 1 play and 1 yard give "1 play • 1 yd".
        findViewById<TextView>(R.id.textView).text = StringBuilder().apply {
            if (drive.numPlays > 0) {
                append(drive.numPlays)
                append(" play")
                if (drive.numPlays > 1) {
                    append("s")
                }

                // Yards are skipped only when yardsGained is null. Zero or negative values still
                // show and take the plural, since only 1 is singular.
                drive.yardsGained?.toInt()?.let {
                    append(" • ")
                    append(it)
                    append(" yd")
                    if (it != 1) {
                        append("s")
                    }
                }

                // A blank time or exactly "0:00" adds nothing.
                if (!drive.time.isNullOrBlank() && "0:00" != drive.time) {
                    append(" • ")
                    append(drive.time)
                }
            }
        }

        findViewById<TextView>(R.id.resultView).text = drive.result ?: ""
    }
}
