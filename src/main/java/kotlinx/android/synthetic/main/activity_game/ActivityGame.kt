// The views of activity_game that GameActivity reads by id, in place of the retired
// kotlin-android-extensions synthetic accessors.
package kotlinx.android.synthetic.main.activity_game

import android.app.Activity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.sports.scores.baseball.schedule.cleveland.indians.R

/**
 * Each read calls findViewById again. The result is typed non-null, so an activity without the id
 * throws on read.
 */
val Activity.coordinatorLayout: CoordinatorLayout get() = findViewById(R.id.coordinatorLayout)
val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)
val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
