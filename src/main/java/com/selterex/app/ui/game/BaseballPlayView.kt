/*
 * Renders one baseball play as a title block and a description block, both fetched in the app's
 * current language through LanguageUtils. When the play carries an out count, a smaller, lighter
 * line is added under the title. When it carries a score, a "Score:" line is added under the
 * description. The row background is tinted when the play reports itself as a scoring play.
 */
package com.selterex.app.ui.game

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.selterex.app.R.id
import com.selterex.app.SportsApp
import com.selterex.app.extensions.themeColor
import com.selterex.library.base.extensions.setRelativeSize
import com.selterex.library.base.extensions.setTypeface
import com.selterex.library.base.model.baseball.BaseballPlay
import com.selterex.library.base.util.LanguageUtils
import com.sports.scores.baseball.schedule.cleveland.indians.R

class BaseballPlayView : FrameLayout {

    /**
     * Resolved once per view instance in the property initializer, so each setPlay call only reads
     * it.
     */
    private val scoreBackground = themeColor(R.color.score_background_dark, R.color.score_background_light)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    fun setPlay(play: BaseballPlay) {
        val outs = play.outs
        if (outs != null) {
            // For example, 0 gives "No outs", 1 gives the singular "1 Out", and 2 gives "2 Outs".
            val out = when (val count = outs.toInt()) {
                0 -> "No outs"
                1 -> "1 Out"
                else -> "$count Outs"
            }

            val title = play.title(LanguageUtils.LocaleHelper.language(SportsApp.instance)) ?: ""
            val span = SpannableStringBuilder(title + "\n" + out)
            // The offset title.length + 1 skips the title and the newline, so the size and
            // typeface are aimed at the out line. For a 9-character title, the offset is 10.
            span.setRelativeSize(.9f, title.length + 1)
            span.setTypeface("sans-serif-light", title.length + 1)
            findViewById<AppCompatTextView>(R.id.titleView).text = span
        } else {
            findViewById<AppCompatTextView>(R.id.titleView).text = play.title(LanguageUtils.LocaleHelper.language(SportsApp.instance))
        }

        val score = play.score
        if (score != null) {
            val text = play.text(LanguageUtils.LocaleHelper.language(SportsApp.instance)) ?: ""
            val span = SpannableStringBuilder(text + "\nScore: " + score)
            // The same offset rule skips the description and newline, so the typeface targets the
            // "Score:" line.
            span.setTypeface("sans-serif", text.length + 1)
            findViewById<AppCompatTextView>(R.id.descriptionView).text = span
        } else {
            findViewById<AppCompatTextView>(R.id.descriptionView).text = play.text(LanguageUtils.LocaleHelper.language(SportsApp.instance))
        }

        // This is set on every call, including back to transparent, so the view never keeps an
        // earlier play's tint.
        setBackgroundColor(if (play.isScore()) scoreBackground else Color.TRANSPARENT)
    }
}
