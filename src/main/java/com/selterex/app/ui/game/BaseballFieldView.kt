/*
 * Shows a baseball diamond with two status lines for the inning and count, plus overlays that mark
 * occupied bases. When inflation finishes, it picks dark or light field and base images from the
 * app theme. On screens whose width, as reported by DisplayUtils.screenWidth, is 800 or less, it
 * also shrinks both status texts. After that, callers push each game state through updateField,
 * which rewrites both lines and shows or hides each base overlay. Views are looked up by id on
 * every call, so the inflated layout must contain all six ids before either method runs.
 */
package com.selterex.app.ui.game

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.selterex.app.AppThemes
import com.selterex.app.R.id
import com.selterex.app.common.ThemeResolver
import com.selterex.app.utils.DisplayUtils
import com.selterex.library.base.model.baseball.BaseballFieldInfo
import com.sports.scores.baseball.schedule.cleveland.indians.R

class BaseballFieldView : LinearLayout {

    /**
     * Child views exist only from this point, so the lookups succeed here. The theme is read only
     * once, so a later theme change does not swap these drawables.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        findViewById<AppCompatImageView>(R.id.fieldImage).setImageDrawable(
                AppCompatResources.getDrawable(context, if (AppThemes.isDark()) R.drawable.baseball_field_dark else R.drawable.baseball_field_light))

        findViewById<AppCompatImageView>(R.id.firstBase).setImageDrawable(
                AppCompatResources.getDrawable(context, if (AppThemes.isDark()) R.drawable.baseball_field_1 else R.drawable.baseball_field_1_light))

        findViewById<AppCompatImageView>(R.id.secondBase).setImageDrawable(
                AppCompatResources.getDrawable(context, if (AppThemes.isDark()) R.drawable.baseball_field_2 else R.drawable.baseball_field_2_light))

        findViewById<AppCompatImageView>(R.id.thirdBase).setImageDrawable(
                AppCompatResources.getDrawable(context, if (AppThemes.isDark()) R.drawable.baseball_field_3 else R.drawable.baseball_field_3_light))

        // This only ever shrinks the text; on wider screens the sizes set in the layout stay as
        // they are.
        if (DisplayUtils.screenWidth() <= 800) {
            findViewById<AppCompatTextView>(R.id.fieldTopStatus).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            findViewById<AppCompatTextView>(R.id.fieldBottomStatus).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * A null fieldInfo blanks both lines to a single space and hides all three bases, because each
     * safe-call chain falls back to " " or false. When isLive is true, the text goes through
     * ThemeResolver.animateText instead of being set directly.
     */
    fun updateField(fieldInfo: BaseballFieldInfo?, isLive: Boolean = false) {
        if (isLive) {
            ThemeResolver.animateText(findViewById(R.id.fieldTopStatus), fieldInfo?.inning ?: " ")
            ThemeResolver.animateText(findViewById(R.id.fieldBottomStatus), fieldInfo?.count ?: " ")
        } else {
            findViewById<TextView>(R.id.fieldTopStatus).text = fieldInfo?.inning ?: " "
            findViewById<TextView>(R.id.fieldBottomStatus).text = fieldInfo?.count ?: " "
        }

        // Comparing with true treats a null flag like false. GONE is also applied on every call,
        // so an overlay from an earlier state disappears once its runner leaves.
        findViewById<ImageView>(R.id.firstBase).visibility = if (fieldInfo?.runnerOnFirst == true) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.secondBase).visibility = if (fieldInfo?.runnerOnSecond == true) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.thirdBase).visibility = if (fieldInfo?.runnerOnThird == true) View.VISIBLE else View.GONE
    }
}
