/*
 * Feeds data-only pushes to a Robolectric-built SportsMessagingService through onMessageReceived
 * and checks where each one lands. With a GameActivity open, a push becomes a snackbar-style
 * notice on its notificationLayout. With no screen open, it becomes a system notification, read
 * back from the shadow NotificationManager. Games are seeded in GameRepo first, because the
 * expected text, action and saved score all depend on the stored game.
 */
package com.selterex.app

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.android.material.R.id.snackbar_action
import com.google.android.material.R.id.snackbar_text
import com.google.firebase.messaging.RemoteMessage
import com.selterex.app.notification.SportsMessagingService
import com.selterex.app.ui.activities.GameActivity
import com.selterex.app.ui.activities.TeamActivity
import com.selterex.library.base.extensions.formatTime
import com.selterex.library.base.repository.GameRepo
import org.joda.time.DateTime
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * create() runs the service's onCreate once per test instance, before any push reaches it.
     */
    private val service = Robolectric.buildService(SportsMessagingService::class.java).create().get()
    private val manager get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    private fun push(vararg data: Pair<String, String>) = service.onMessageReceived(RemoteMessage(mapOf(*data)))

    /** The newest notice on the screen's notificationLayout. */
    private fun GameActivity.notice(): View {
        shadowOf(mainLooper).idle()
        // The newest notice is the last child, so at least one notice must already be there:
        // getChildAt(-1) yields null and the non-null return then fails.
        return notificationLayout.run { getChildAt(childCount - 1) }
    }

    /** Waits, at most 10 s, for the background path to post [count] notifications. */
    private fun posted(count: Int): List<Notification> {
        val end = System.currentTimeMillis() + 10_000
        // When the deadline passes it returns whatever was posted, so callers still assert the
        // count themselves.
        while (manager.allNotifications.size < count && System.currentTimeMillis() < end) Thread.sleep(10)
        return manager.allNotifications
    }

    private fun Notification.text(key: String) = extras.getCharSequence(key).toString()

    @Test
    fun inAppNoticeOffersViewGameAndSavesHigherScore() {
        // save clears the store, so it has to come before saveGame adds game 2.
        TestGames.save(homeScore = 3)
        GameRepo.saveGame(TestGames.game(2))
        val screen = Robolectric.buildActivity(GameActivity::class.java,
            Intent(app, GameActivity::class.java).putExtra("gid", 1)).setup().get()

        // Game 2 is not the game on screen, so its notice carries a View game action that opens
        // it.
        push("game_id" to "2", "title" to "Run scored", "body" to "NYY 1, CLE 0", "type" to "score",
            "home_score" to "0", "away_score" to "1")
        var notice = screen.notice()
        assertEquals("Run scored\nNYY 1, CLE 0", notice.findViewById<TextView>(snackbar_text).text.toString())
        val action = notice.findViewById<TextView>(snackbar_action)
        assertEquals("View game", action.text.toString())
        action.performClick()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(GameActivity::class.java.name, opened.component!!.className)
        assertEquals(2, opened.getIntExtra("gid", 0))
        // The pushed away score of 1 is above the stored 0, so it is written back to the store.
        assertEquals(1, GameRepo.getGame(2)!!.awayScore)

        // The game on screen gets no action, and a lower pushed score is not saved.
        push("game_id" to "1", "title" to "Run scored", "body" to "b", "home_score" to "2", "away_score" to "0")
        notice = screen.notice()
        assertEquals("Run scored\nb", notice.findViewById<TextView>(snackbar_text).text.toString())
        assertEquals(View.GONE, notice.findViewById<View>(snackbar_action).visibility)
        assertEquals(3, GameRepo.getGame(1)!!.homeScore)
    }

    @Test
    fun backgroundPostsNotificationThatOpensTheGame() {
        TestGames.save()
        // No activity is open, so this push becomes a system notification on the games channel.
        push("game_id" to "1", "title" to "Final", "body" to "CLE 5, NYY 3", "type" to "game_end")
        val n = posted(1).single()
        assertEquals("Final", n.text(Notification.EXTRA_TITLE))
        assertEquals("CLE 5, NYY 3", n.text(Notification.EXTRA_TEXT))
        assertEquals("games", n.channelId)
        val tap = shadowOf(n.contentIntent).savedIntent
        assertEquals(GameActivity::class.java.name, tap.component!!.className)
        assertEquals(1, tap.getIntExtra("gid", 0))
    }

    @Test
    fun gameStartTextsTeamPathAndDroppedMessages() {
        GameRepo.clear()
        val now = DateTime.now()
        // Index i is game i+1. Indices 5, 6 and 7 start an hour ago, in two hours and in one
        // minute, which covers the three texts an unflagged game_start_15 push can get.
        val starts = listOf(now, now, now, now, now, now.minusHours(1), now.plusHours(2), now.plusMinutes(1), now)
        starts.forEachIndexed { i, start -> GameRepo.saveGame(TestGames.game(i + 1, start = start)) }
        // A game 9 push with no title or body and a push for unknown game 99 are expected to post
        // nothing. That leaves eight game notifications plus the team one.
        push("game_id" to "9")
        push("game_id" to "99", "title" to "Lost", "body" to "b")
        // A known flag replaces the body with a fixed text, the unknown rain flag keeps the body,
        // and an empty flag builds the text from the game's start time.
        listOf("delayed", "postponed", "cancelled", "delayOver", "rain", "", "", "").forEachIndexed { i, flag ->
            push("game_id" to "${i + 1}", "title" to "T", "body" to "body", "type" to "game_start_15", "flag" to flag)
        }
        push("team_id" to "114", "title" to "Guardians", "body" to "News")

        val all = posted(9)
        val time = { i: Int -> starts[i].formatTime(app) }
        // Notification ids equal the game ids, so ids 1 to 8 line up with the flag list above.
        assertEquals(listOf("Game delayed", "Game postponed", "Game cancelled", "Delay over, game resumed", "body",
            "Game started at ${time(5)}", "Game will start at ${time(6)}", "Game starting now (${time(7)})"),
            (1..8).map { manager.getNotification(it).text(Notification.EXTRA_TEXT) })
        // A team_id push is posted under the team id and opens TeamActivity with tid.
        val team = shadowOf(manager.getNotification(114).contentIntent).savedIntent
        assertEquals(TeamActivity::class.java.name, team.component!!.className)
        assertEquals(114, team.getIntExtra("tid", 0))
        assertEquals(9, all.size)
        // The unknown game 99 shows up only as this log line.
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("game is null") })
    }
}
