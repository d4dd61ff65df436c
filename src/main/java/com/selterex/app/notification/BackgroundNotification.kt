/*
 * Turns a push message into a notification that can be tapped, on the "games" channel. The channel
 * is created, or kept if it exists. The tap intent opens the game screen, or the team screen when
 * the message has no game. The game's id, else the team's id, else zero, serves as both the
 * notification id and the pending intent's request code.
 */
package com.selterex.app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.selterex.app.ui.activities.GameActivity
import com.selterex.app.ui.activities.TeamActivity
import com.sports.scores.baseball.schedule.cleveland.indians.R

private const val CHANNEL_ID = "games"

/** Posts a pushed message as a system notification; a tap opens the game, or the team's games. */
internal fun SportsMessagingService.notifyBackgroundTask(message: SportsMessagingService.PushMessage) {
    val manager = getSystemService(NotificationManager::class.java)
    manager.createNotificationChannel(NotificationChannel(CHANNEL_ID,
        getString(R.string.notification_channel_games), NotificationManager.IMPORTANCE_DEFAULT))
    val game = message.game
    // Because the id is shared, a newer message for the same game replaces its notification and
    // updates its tap target, while different games stay separate.
    val id = game?.id ?: message.teamId ?: 0
    val intent = if (game != null) Intent(this, GameActivity::class.java).putExtra("gid", game.id)
    else Intent(this, TeamActivity::class.java).apply { message.teamId?.let { putExtra("tid", it) } }
    val tap = PendingIntent.getActivity(this, id, intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    val notification = NotificationCompat.Builder(this, CHANNEL_ID)
        .setSmallIcon(R.drawable.icon_alarm_on)
        .setContentTitle(message.title)
        .setContentText(message.statusText)
        .setStyle(NotificationCompat.BigTextStyle().bigText(message.statusText))
        .setContentIntent(tap)
        .setAutoCancel(true)
        .build()
    manager.notify(id, notification)
}
