/*
 * Exercises NotificationActivity, where the push alarms for one game or one team are chosen. It
 * calls startForGame or startForTeam from a created TeamActivity, catches the intent that starts,
 * and builds the screen from it. State is read back three ways: the six switches as a string of 0s
 * and 1s, the Alarm stored in GameRepo under ids like game_1 or team_114, and the
 * FirebaseMessaging topics subscribed under that id's prefix. A save also reports through the
 * latest toast and by finishing the screen.
 */
package com.selterex.app

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import com.google.firebase.messaging.FirebaseMessaging
import com.selterex.app.model.Settings
import com.selterex.app.ui.activities.NotificationActivity
import com.selterex.app.ui.activities.TeamActivity
import com.selterex.library.base.model.Alarm
import com.selterex.library.base.model.GameStatus
import com.selterex.library.base.repository.GameRepo
import com.sports.scores.baseball.schedule.cleveland.indians.R
import org.joda.time.DateTime
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NotificationActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * This order fixes the digit positions in checks: game start, scores, end of period, end of
     * game, overtime, close game.
     */
    private val ids = intArrayOf(R.id.gameStartSwitch, R.id.pushScoresSwitch, R.id.pushPeriodSwitch,
        R.id.pushEndGameSwitch, R.id.pushOvertimeSwitch, R.id.pushCloseGameSwitch)

    private fun open(i: Intent) = Robolectric.buildActivity(NotificationActivity::class.java, i).setup().get()
    /** Opens the screen as [start] asks for it from the app's list screen. */
    private fun opened(start: (Activity) -> Unit) = Robolectric.buildActivity(TeamActivity::class.java).create().get()
        .let { start(it); open(shadowOf(it).nextStartedActivity) }
    private fun openGame() = opened { NotificationActivity.startForGame(GameRepo.getGame(1)!!, it) }
    private fun NotificationActivity.v(id: Int) = findViewById<TextView>(id)
    private fun NotificationActivity.text(id: Int) = v(id).text.toString()
    /** Which of the switches are on, as 0s and 1s in the order of [ids]. */
    private fun NotificationActivity.checks() = ids.joinToString("") { if ((v(it) as android.widget.Checkable).isChecked) "1" else "0" }
    private fun alarm(id: String, set: Alarm.() -> Unit) = GameRepo.saveAlarm(Alarm(id).apply(set))
    /**
     * The trailing underscore keeps prefixes apart: topics("game_1") matches game_1_score but not
     * game_10_score.
     */
    private fun topics(id: String) = FirebaseMessaging.getInstance().subscribedTopics.filter { it.startsWith(id + "_") }.toSet()

    @Test
    fun gameRowAlarmIconOpensGameSettingsAndSaves() {
        TestGames.save()
        // A stored game start of 15 plus a score alarm read back as 110000, and the first switch
        // is labelled with 15 minutes.
        alarm("game_1") { gameStart = 15; score = true }
        val list = Robolectric.buildActivity(TeamActivity::class.java).setup().get()
        shadowOf(list.mainLooper).idle()
        list.findViewById<View>(R.id.alarmImageView).performClick()
        val a = open(shadowOf(list).nextStartedActivity)
        assertEquals("Set notifications\nYankees @ Guardians", a.text(R.id.headerView).trim())
        assertEquals("110000", a.checks())
        assertEquals("15 minutes before game start", a.text(R.id.gameStartSwitch))
        assertEquals("End of each inning|Extra innings|Close game (8th inning or later)",
            listOf(R.id.pushPeriodSwitch, R.id.pushOvertimeSwitch, R.id.pushCloseGameSwitch).joinToString("|") { a.text(it) })
        // The red zone switch in the layout is expected to be hidden for this game.
        assertEquals(View.GONE, a.v(R.id.pushRedzoneSwitch).visibility)

        a.v(R.id.pushScoresSwitch).performClick()
        a.v(R.id.pushEndGameSwitch).performClick()
        a.v(R.id.buttonSave).performClick()
        // A topic name is the alarm id plus a kind, and game start also carries its minutes, hence
        // game_1_game_start_15.
        assertEquals(setOf("game_1_game_start_15", "game_1_game_end"), topics("game_1"))
        // Saving a game start time is expected to keep those minutes as the default in Settings.
        assertEquals(15, Settings.instance.alarmTime)
        assertTrue(a.isFinishing)
        assertEquals("Notifications updated for Yankees @ Guardians", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun teamSettingsSetAllRemoveAllAndChangeTime() {
        TestGames.save()
        val a = opened { NotificationActivity.startForTeam(TestGames.home, it) }
        assertEquals("Set notifications\nAll games for the Guardians", a.text(R.id.headerView))
        assertEquals("000000", a.checks())
        a.v(R.id.buttonSetAll).performClick()
        assertEquals("111111", a.checks())
        a.v(R.id.buttonRemoveAll).performClick()
        assertEquals("000000", a.checks())
        // Opening the time picker also turns on the game start switch, giving 100000.
        a.v(R.id.changeTimeLink).performClick()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.timeLayout).visibility)
        assertEquals("100000", a.checks())
        val np = a.findViewById<ViewGroup>(R.id.timePicker).getChildAt(0) as NumberPicker
        assertEquals("Game Start|5 minutes|10 minutes|15 minutes|30 minutes|1 hour", np.displayedValues.joinToString("|"))
        // Setting value does not run the listener, so the test calls it by hand. Picker index 5 is
        // 1 hour, which is saved as 60 minutes.
        np.value = 5
        shadowOf(np).onValueChangeListener.onValueChange(np, 0, 5)
        assertEquals("1 hour before game start", a.text(R.id.gameStartSwitch))
        a.v(R.id.buttonSave).performClick()
        assertEquals(setOf("team_114_game_start_60"), topics("team_114"))
        assertEquals(60, Settings.load(app).alarmTime)
        // A game with no alarm of its own then shows the same one-hour label.
        assertEquals("1 hour before game start", openGame().text(R.id.gameStartSwitch))
        assertEquals("Notifications updated for all games for the Guardians", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun gameWithoutOwnAlarmTakesAwayThenHomeTeamAlarm() {
        TestGames.save()
        // Team 147 is the away team of game 1.
        alarm("team_147") { gameStart = 5; score = true }
        openGame().apply {
            assertEquals("110000", checks())
            // Cancel closes the screen without saving, so no game_1 alarm appears.
            v(R.id.buttonCancel).performClick()
            assertTrue(isFinishing)
        }
        assertNull(GameRepo.getAlarm("game_1"))
        alarm("team_114") { gameEnd = true }
        // With both team alarms stored, the game shows the home team's end-of-game setting,
        // 000100.
        val a = openGame()
        assertEquals("000100", a.checks())
        // Removing all keeps an empty game alarm, so the team alarms stay off for this game.
        a.v(R.id.buttonRemoveAll).performClick()
        a.v(R.id.buttonSave).performClick()
        assertTrue(GameRepo.getAlarm("game_1")!!.isEmpty)
        assertEquals(emptySet<String>(), topics("game_1"))
        assertEquals("Notifications removed for Yankees @ Guardians", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun startedGameHasNoGameStartSwitch() {
        TestGames.save(status = GameStatus.LIVE, start = DateTime.now().minusHours(1))
        // Once the game is live, the stored game start of 0 is ignored: its switch is hidden and
        // reads as off.
        alarm("game_1") { gameStart = 0; score = true }
        val a = openGame()
        assertEquals(View.GONE, a.v(R.id.gameStartSwitch).visibility)
        assertEquals(View.GONE, a.v(R.id.changeTimeLink).visibility)
        assertEquals("010000", a.checks())
        a.v(R.id.buttonSetAll).performClick()
        // Set all skips the hidden switch. Saving then drops game start to null and leaves five
        // topics.
        assertEquals("011111", a.checks())
        a.v(R.id.buttonSave).performClick()
        assertNull(GameRepo.getAlarm("game_1")!!.gameStart)
        assertEquals(setOf("game_1_score", "game_1_period_end", "game_1_game_end", "game_1_overtime", "game_1_close_game"),
            topics("game_1"))
    }

    @Test
    fun offlineSaveStoresNothingAndNoAlarmBeforeOrAfterShowsNothing() {
        TestGames.save()
        val a = openGame()
        val topics = topics("game_1")
        val manager = app.getSystemService(ConnectivityManager::class.java)
        val online = manager.activeNetworkInfo
        // A null active network makes the app see itself as offline. The old value is kept so it
        // can be restored later.
        shadowOf(manager).setActiveNetworkInfo(null)
        a.v(R.id.buttonSetAll).performClick()
        a.v(R.id.buttonSave).performClick()
        assertTrue(ShadowToast.getTextOfLatestToast().contains("online"))
        assertNull(GameRepo.getAlarm("game_1"))
        assertEquals(topics, topics("game_1"))
        // A failed save leaves the screen open.
        assertFalse(a.isFinishing)

        shadowOf(manager).setActiveNetworkInfo(online)
        ShadowToast.reset()
        // With no prior alarm, removing all and saving closes the screen quietly: nothing is
        // stored and no toast is shown.
        a.v(R.id.buttonRemoveAll).performClick()
        a.v(R.id.buttonSave).performClick()
        assertTrue(a.isFinishing)
        assertNull(GameRepo.getAlarm("game_1"))
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun missingOrUnknownIdsCloseTheScreen() {
        TestGames.save()
        // No id, an unknown gid and an unknown tid each close the screen at once.
        for (i in listOf(Intent(), Intent().putExtra("gid", 99), Intent().putExtra("tid", 99)))
            assertTrue(open(i).isFinishing)
    }
}
