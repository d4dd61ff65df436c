/*
 * Receives push messages, wraps each payload in a PushMessage and either shows it inside the
 * running activity or hands it to a background coroutine. A push with a numeric game_id is
 * attached to the game stored in GameRepo, and it is dropped with a warning if no such game
 * exists. Any other push carries only its team_id. On the in-activity path, higher pushed scores
 * are saved to GameRepo before the banner is shown. If no activity is left, that path falls back
 * to the background one.
 */
package com.selterex.app.notification

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.selterex.app.SportsApp
import com.selterex.app.ui.activities.GameActivity
import com.selterex.app.utils.Notification
import com.selterex.app.utils.ResourceUtils
import com.selterex.library.base.extensions.formatTime
import com.selterex.library.base.model.Game
import com.selterex.library.base.repository.GameRepo
import com.sports.scores.baseball.schedule.cleveland.indians.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import timber.log.Timber

class SportsMessagingService : FirebaseMessagingService() {
	/**
	 * Reads the payload lazily through getters, so a missing key becomes an empty string, a null
	 * flag, or a score of -1.
	 */
	inner class PushMessage(
		private val remoteMessage: RemoteMessage,
		val game: Game? = null,
		val teamId: Int? = null
	) {
		constructor(remoteMessage: RemoteMessage, teamId: String?) : this(remoteMessage, null, teamId?.toIntOrNull())
		val title: String get() = remoteMessage.data["title"] ?: ""
		val body: String get() = remoteMessage.data["body"] ?: ""
		val type: String get() = remoteMessage.data["type"] ?: ""
		val flag: String? get() = remoteMessage.data["flag"]
		/**
		 * These status checks are evaluated once, at construction, by exact string match on the
		 * flag.
		 */
		private val isDelayed = flag == "delayed"
		private val isPostponed = flag == "postponed"
		private val isCancelled = flag == "cancelled"
		private val isDelayOver = flag == "delayOver"
		val awayScore: Int get() = remoteMessage.data["away_score"]?.toIntOrNull() ?: -1
		val homeScore: Int get() = remoteMessage.data["home_score"]?.toIntOrNull() ?: -1
		/**
		 * This is true when at least one pushed side is higher than the stored score. For example,
		 * stored 2–1 with a push of home 3 and away -1 gives true.
		 */
		val isScoreChanged: Boolean get() = game != null && (game.homeScore < homeScore || game.awayScore < awayScore)
		val isGameStartType: Boolean get() = type.startsWith("game_start_")
		val hasContent: Boolean get() = title.isNotEmpty() || body.isNotEmpty()
		/**
		 * The result is the plain body unless a game is attached and the type starts with
		 * "game_start_". A known flag picks a status string, and an unknown flag falls back to the
		 * body.
		 */
		val statusText: String get() {
			if (game == null || !isGameStartType) return body
			if (!flag.isNullOrEmpty()) return when {
				isDelayed -> ResourceUtils.getString(R.string.game_delayed)
				isPostponed -> ResourceUtils.getString(R.string.game_postponed)
				isCancelled -> ResourceUtils.getString(R.string.game_cancelled)
				isDelayOver -> ResourceUtils.getString(R.string.game_delay_over)
				else -> body
			}
			// A start within three minutes either side of now counts as starting now. A start 10
			// minutes ago gives game_started, and a start in 2 minutes gives game_start_now.
			val currentTime = DateTime.now().minusMinutes(3)
			val soonTime = DateTime.now().plusMinutes(3)
			return SportsApp.instance.getString(when {
				game.start.isBefore(currentTime) -> R.string.game_started
				game.start.isAfter(soonTime) -> R.string.game_will_start
				else -> R.string.game_start_now
			}, game.start.formatTime(SportsApp.instance))
		}
	}

	override fun onMessageReceived(remoteMessage: RemoteMessage) {
		Timber.e(remoteMessage.data.toString())
		// A non-numeric game_id parses to null, so the message takes the team path instead.
		val gid = remoteMessage.data["game_id"]?.toIntOrNull()
		when {
			gid != null -> {
				val game = GameRepo.getGame(gid)
				if (game != null) {
					routeNotification(PushMessage(remoteMessage, game))
				} else {
					Timber.w("Game Message Received, game is null ${remoteMessage.from}, ${remoteMessage.messageId}")
				}
			}
			else -> routeNotification(PushMessage(remoteMessage, remoteMessage.data["team_id"]))
		}
	}

	override fun onNewToken(token: String) {
		super.onNewToken(token)
	}

	private fun routeNotification(message: PushMessage) {
		val activity = SportsApp.instance.sportsActivity
		if (activity == null || activity.isFinishing) {
			notifyBackground(message)
		} else {
			notifyInActivity(message)
		}
	}

	private fun notifyBackground(message: PushMessage) {
		if (message.hasContent) {
			CoroutineScope(Dispatchers.Default).launch { notifyBackgroundTask(message) }
		}
	}

	private fun notifyInActivity(message: PushMessage) {
		if (message.game != null && message.isScoreChanged) {
			// A side that the push leaves out (-1) keeps its stored score.
			GameRepo.saveGame(message.game.copy(homeScore = message.homeScore.takeIf { it >= 0 } ?: message.game.homeScore,
				awayScore = message.awayScore.takeIf { it >= 0 } ?: message.game.awayScore))
		}
		// The activity is read again because it may have gone since routing, and a null here falls
		// back to background delivery.
		val activity = SportsApp.instance.sportsActivity
		if (activity != null) {
			val text = message.title + "\n" + message.statusText
			val game = message.game
			if (game != null) {
				// When that same game is already on screen, the banner omits the "view game"
				// action.
				if (activity is GameActivity && activity.game.id == game.id) Notification.show(text)
				else Notification.show(text,
					R.string.view_game,
					{ GameActivity.start(game.id, activity) })
			}
			else Notification.show(text)
		} else {
			notifyBackground(message)
		}
	}
}
