package com.selterex.app

import android.content.Intent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.android.material.tabs.TabLayout
import com.selterex.app.ui.activities.GameActivity
import com.sports.scores.baseball.schedule.cleveland.indians.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GameActivityTest {
    @Test
    fun showsHeaderWithBothTeamsAndFiveTabs() {
        val game = TestGames.save()
        val intent = Intent(RuntimeEnvironment.getApplication(), GameActivity::class.java).putExtra("gid", game.id)
        val activity = Robolectric.buildActivity(GameActivity::class.java, intent).setup().get()

        assertEquals("Guardians", activity.findViewById<TextView>(R.id.homeTeamView).text.toString())
        assertEquals("Yankees", activity.findViewById<TextView>(R.id.awayTeamView).text.toString())
        assertEquals(5, activity.findViewById<TabLayout>(R.id.tabLayout).tabCount)
    }
}
