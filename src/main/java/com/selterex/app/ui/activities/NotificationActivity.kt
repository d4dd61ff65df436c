/*
 * Lets the user pick which push notifications to receive for one game or for a whole team, then
 * saves that choice. The companion starters put a game or team id in the intent. onCreate resolves
 * it through initializeFromIntent into the shared alarm and alarmable fields, then fills the
 * switches and the time picker from the alarm. When the user saves, save writes the switch states
 * back into the alarm, stores it through the alarm view model, calls AlarmSync and closes the
 * screen. The save button then shows a message whose wording depends on whether any notification
 * was on before and after.
 */
package com.selterex.app.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.aigestudio.wheelpicker.WheelPicker
import com.selterex.app.SportsApp
import com.selterex.app.model.Settings
import com.selterex.app.model.data.AlarmViewModel
import com.selterex.app.utils.AlarmIconProvider
import com.selterex.app.utils.ConnectivityHelper
import com.selterex.app.utils.Notification
import com.selterex.app.sync.AlarmSync
import com.selterex.library.base.extensions.setRelativeSize
import com.selterex.library.base.model.Alarm
import com.selterex.library.base.model.Alarmable
import com.selterex.library.base.model.Game
import com.selterex.library.base.model.GamePushTopic
import com.selterex.library.base.model.Team
import com.selterex.library.base.model.alarm
import com.selterex.library.base.model.data.GameListViewModel
import com.selterex.library.base.model.data.TeamViewModel
import com.sports.scores.baseball.schedule.cleveland.indians.R

class NotificationActivity : SportsActivity() {

    companion object {
        /**
         * A null context makes this a no-op; the game id travels under the "gid" extra that
         * initializeFromIntent reads first.
         */
        fun startForGame(game: Game, context: Context?) {
            context ?: return
            val intent = Intent(context, NotificationActivity::class.java)
            intent.putExtra("gid", game.id)
            context.startActivity(intent)
        }

        /**
         * The team id travels under "tid", which initializeFromIntent only uses when no game was
         * resolved from "gid".
         */
        fun startForTeam(team: Team, context: Context?) {
            context ?: return
            val intent = Intent(context, NotificationActivity::class.java)
            intent.putExtra("tid", team.id)
            context.startActivity(intent)
        }
    }

    /**
     * Because this is fixed at true, onCreate always puts the inning wording on the period,
     * overtime and close-game switches.
     */
    private val isNotifyInning: Boolean = true

    /**
     * While false, the period wording in onCreate is skipped and the inning labels stay.
     */
    private var isNotifyPeriod: Boolean = false

    override val layoutResourceId: Int = R.layout.activity_notification
    override val notificationLayout: CoordinatorLayout? = null

    /**
     * Both fields are assigned only in initializeFromIntent, and every other method reads them, so
     * onCreate returns early when that call fails.
     */
    private lateinit var alarm: Alarm
    private lateinit var alarmable: Alarmable

    private val gameModel by viewModels<GameListViewModel>()
    private val teamModel by viewModels<TeamViewModel>()
    private val alarmModel by viewModels<AlarmViewModel>()

    /**
     * Set only for games, when either team has an alarm; it stays false on a team screen and is
     * passed to saveAlarm.
     */
    private var hasTeamAlarm = false
    /**
     * Holds the allUnchecked result taken once the switches are loaded from the alarm; the save
     * button uses it to suppress the message when nothing was on before or after.
     */
    private var noNotificationOnStart = false

    /**
     * True when every notification switch is off; the red zone switch counts even though onCreate
     * hides it.
     */
    private fun allUnchecked(): Boolean {
        val alarmable = alarmable
        val isUncheckedEnd = !findViewById<SwitchCompat>(R.id.pushEndGameSwitch).isChecked
        val isUncheckedPeriod = !findViewById<SwitchCompat>(R.id.pushPeriodSwitch).isChecked
        val isUncheckedOT = !findViewById<SwitchCompat>(R.id.pushOvertimeSwitch).isChecked
        val isUncheckedClose = !findViewById<SwitchCompat>(R.id.pushCloseGameSwitch).isChecked
        val isUncheckedRedZone = !findViewById<SwitchCompat>(R.id.pushRedzoneSwitch).isChecked
        val isUncheckedScore = !findViewById<SwitchCompat>(R.id.pushScoresSwitch).isChecked
        var allUnchecked = isUncheckedEnd && isUncheckedPeriod && isUncheckedOT && isUncheckedClose &&
                isUncheckedRedZone && isUncheckedScore
        // For a game whose start time is past, the game-start switch is ignored, so a checked
        // start switch alone does not make this false.
        if (alarmable is Game && alarmable.start.isBeforeNow) {
            // if the game has started, we don't care about the state of this switch
        } else {
            allUnchecked = allUnchecked && !findViewById<SwitchCompat>(R.id.gameStartSwitch).isChecked
        }
        return allUnchecked
    }

    /**
     * Only changes the switches; nothing is stored until save runs.
     */
    private fun clearAll() {
        findViewById<SwitchCompat>(R.id.pushEndGameSwitch).isChecked = false
        findViewById<SwitchCompat>(R.id.pushPeriodSwitch).isChecked = false
        findViewById<SwitchCompat>(R.id.pushScoresSwitch).isChecked = false
        findViewById<SwitchCompat>(R.id.gameStartSwitch).isChecked = false
        findViewById<SwitchCompat>(R.id.pushOvertimeSwitch).isChecked = false
        findViewById<SwitchCompat>(R.id.pushCloseGameSwitch).isChecked = false
        findViewById<SwitchCompat>(R.id.pushRedzoneSwitch).isChecked = false
    }

    /**
     * Returns false when neither id is positive or no game or team is found. A positive game id is
     * tried first, and if the game is missing, the code falls through to the team lookup.
     */
    private fun initializeFromIntent(): Boolean {
        val gid = intent.getIntExtra("gid", 0)
        val tid = intent.getIntExtra("tid", 0)

        if (gid <= 0 && tid <= 0)
            return false

        if (gid > 0) {
            val game = gameModel.game(gid)
            if (game != null) {
                this.alarmable = game
                // A game's own alarm is reused as is. Otherwise a new Alarm keyed by the game's
                // alarmId is updated from the away team's alarm and then the home team's alarm, so
                // the home alarm is applied last.
                if (game.alarm != null) {
                    this.alarm = game.alarm!!
                } else {
                    this.alarm = Alarm(game.alarmId)
                    game.awayTeam?.alarm?.let {
                        this.alarm.updateFrom(it)
                    }
                    game.homeTeam?.alarm?.let {
                        this.alarm.updateFrom(it)
                    }
                }

                // Computed whether or not the game had its own alarm.
                hasTeamAlarm = game.homeTeam?.alarm != null || game.awayTeam?.alarm != null

                return true
            }
        }

        val team = teamModel.team(tid)
        if (team != null) {
            this.alarmable = team
            // A team without an alarm gets a fresh one keyed by its alarmId.
            this.alarm = team.alarm ?: Alarm(team.alarmId)
            return true
        }

        // we couldn't find a game or team for this notification
        return false
    }

    /**
     * Builds the picker entries. For example, 0 gives "Game Start", 60 gives "1" plus the singular
     * hours plural, and 15 gives "15" plus the minutes plural chosen for 15.
     */
    private fun labelFor(minutes: Int): String {
        return when (minutes) {
            0 -> "Game Start"
            60 -> "1 ${SportsApp.instance.resources.getQuantityString(R.plurals.hours, 1)}"
            else -> "$minutes ${SportsApp.instance.resources.getQuantityString(R.plurals.minutes, minutes)}"
        }
    }

    /**
     * When offline it shows an error and returns false before touching the alarm. Otherwise it
     * updates and stores the alarm, syncs it, leaves the screen and returns true.
     */
    private fun save(): Boolean {
        if (!ConnectivityHelper.isOnline()) {
            Notification.showError("Sorry, could not update notifications because you're not online.")
            return false
        }

        // The picker position indexes GamePushTopic.startMinutes, and the minutes are the second
        // value of that entry.
        if (findViewById<SwitchCompat>(R.id.gameStartSwitch).isChecked) {
            val all = GamePushTopic.startMinutes
            val picker = findViewById<WheelPicker>(R.id.timePicker)

            // also remember the chosen time in the settings, so the picker starts
            // from it when an alarm has no start time of its own
            val minutes = all[picker.currentItemPosition].second
            alarm.gameStart = minutes
            // Stored so that onCreate can preselect it for alarms with no start time of their own.
            Settings.instance.alarmTime = minutes
            Settings.instance.save()
        } else {
            alarm.gameStart = null
        }

        val scores = findViewById<SwitchCompat>(R.id.pushScoresSwitch).isChecked
        val redZone = findViewById<SwitchCompat>(R.id.pushRedzoneSwitch).isChecked
        val gameEnd = findViewById<SwitchCompat>(R.id.pushEndGameSwitch).isChecked
        val periodEnd = findViewById<SwitchCompat>(R.id.pushPeriodSwitch).isChecked
        val overtime = findViewById<SwitchCompat>(R.id.pushOvertimeSwitch).isChecked
        val closeGame = findViewById<SwitchCompat>(R.id.pushCloseGameSwitch).isChecked

        // Only the event switches count here, so a game-start alarm on its own does not reach
        // AlarmIconProvider.
        if (scores || redZone || gameEnd || periodEnd || overtime || closeGame) {
            AlarmIconProvider.onAlarmsEnabled(this)
        }

        // Copies the switch states into the alarm after the game-start time has been set above.
        alarm.score = scores
        alarm.gameEnd = gameEnd
        alarm.periodEnd = periodEnd
        alarm.overtime = overtime
        alarm.closeGame = closeGame

        // The alarm is stored through the view model before AlarmSync.sync runs for the same
        // alarmable.
        alarmModel.saveAlarm(alarm, alarmable, hasTeamAlarm)
        AlarmSync.sync(alarmable)

        // go back to parent activity
        onBackPressed()

        return true
    }

    /**
     * Turns switches on without saving; the red zone switch is left as it is.
     */
    private fun selectAll() {
        findViewById<SwitchCompat>(R.id.pushEndGameSwitch).isChecked = true
        findViewById<SwitchCompat>(R.id.pushPeriodSwitch).isChecked = true
        findViewById<SwitchCompat>(R.id.pushOvertimeSwitch).isChecked = true
        findViewById<SwitchCompat>(R.id.pushCloseGameSwitch).isChecked = true
        findViewById<SwitchCompat>(R.id.pushScoresSwitch).isChecked = true
        // game start is handled a little differently, since it should be off if the
        // game has already started
        if (alarmable is Game && (alarmable as Game).start.isAfterNow) {
            findViewById<SwitchCompat>(R.id.gameStartSwitch).isChecked = true
        } else if (alarmable is Team) {
            findViewById<SwitchCompat>(R.id.gameStartSwitch).isChecked = true
        }
    }

    /**
     * Rebuilds the game-start switch text from the picker's current entry. For example, 0 gives
     * the at_game_start string, 30 gives "30", the minutes plural and before_game_start, and any
     * value of 60 or more is written as one hour.
     */
    private fun updateTime() {
        val all = GamePushTopic.startMinutes
        val picker = findViewById<WheelPicker>(R.id.timePicker)
        val minutes = all[picker.currentItemPosition].second

        val sb = StringBuilder()
        if (minutes == 0) {
            sb.append(getString(R.string.at_game_start))
        } else if (minutes >= 60) {
            sb.append("1 ").append(resources.getQuantityString(R.plurals.hours, 1)).append(" ")
                    .append(getString(R.string.before_game_start))
        } else {
            sb.append(minutes).append(" ").append(resources.getQuantityString(R.plurals.minutes, minutes))
                    .append(" ").append(getString(R.string.before_game_start))
        }
        findViewById<SwitchCompat>(R.id.gameStartSwitch).text = sb
    }

    /**
     * If initializeFromIntent fails, the screen is left before any view is set up, so no handler
     * can reach the unset alarm fields.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (!initializeFromIntent()) {
            onBackPressed()
            return
        }

        // A local read-only copy lets the is checks below smart-cast, which Kotlin does not allow
        // on the mutable property.
        val alarmable = alarmable

        // Revealing the time picker also turns on the game-start switch, so a chosen time is
        // saved.
        findViewById<AppCompatTextView>(R.id.changeTimeLink).setOnClickListener {
            findViewById<FrameLayout>(R.id.timeLayout).visibility = View.VISIBLE
            findViewById<SwitchCompat>(R.id.gameStartSwitch).isChecked = true
        }

        findViewById<AppCompatTextView>(R.id.buttonSetAll).setOnClickListener { selectAll() }
        findViewById<AppCompatTextView>(R.id.buttonRemoveAll).setOnClickListener { clearAll() }
        findViewById<AppCompatTextView>(R.id.buttonCancel).setOnClickListener { onBackPressed() }
        // Picks the confirmation text. A failed save gives the online warning, shown in addition
        // to the error from save. If nothing was on before or after, the text is empty. Otherwise
        // it names the team or the matchup.
        findViewById<AppCompatTextView>(R.id.buttonSave).setOnClickListener {
            val title =
                    if (!save()) {
                        "There was an issue updating your notifications. Please make sure you are online."
                    } else if (noNotificationOnStart && allUnchecked()) {
                        // there were no notifications set before this
                        // there's still no notifications, so don't show alert
                        ""
                    } else {
                        // Chooses the "removed" wording when every switch is now off, and the
                        // "updated" wording otherwise.
                        val text =
                                if (allUnchecked()) {
                                    R.string.notifications_removed
                                } else {
                                    R.string.notifications_updated
                                }
                        if (alarmable is Team)
                            getString(text, getString(R.string.all_games_for, alarmable.name))
                        else if (alarmable is Game)
                            getString(text, "${alarmable.awayTeamName} @ ${alarmable.homeTeamName}")
                        else ""
                    }
            Notification.show(title)
        }

        // build the header text
        val sb = SpannableStringBuilder()
        sb.append(getString(R.string.set_notifications)).append("\n")
        // Records where the second line begins; it is passed with 0.7f to setRelativeSize.
        val start = sb.length
        if (alarmable is Team) {
            sb.append(getString(R.string.notifications_favorite_team, alarmable.name))
        } else if (alarmable is Game) {
            sb.append(alarmable.awayTeamName).append(" @ ").append(alarmable.homeTeamName).append(" ")
        }
        sb.setRelativeSize(0.7f, start)

        findViewById<TextView>(R.id.headerView).text = sb
        val theme = Settings.instance.getTheme()
        // Gives the header the background colour of the current theme.
        findViewById<AppCompatTextView>(R.id.headerView).setBackgroundColor(theme.color)

        if (isNotifyInning) {
            findViewById<SwitchCompat>(R.id.pushPeriodSwitch).setText(R.string.notify_inning_end)
            findViewById<SwitchCompat>(R.id.pushOvertimeSwitch).setText(R.string.notify_game_extra_innings)
            findViewById<SwitchCompat>(R.id.pushCloseGameSwitch).setText(R.string.notify_game_close_mlb)
        }
        if (isNotifyPeriod) {
            findViewById<SwitchCompat>(R.id.pushPeriodSwitch).setText(R.string.notify_period_nhl_end)
            findViewById<SwitchCompat>(R.id.pushCloseGameSwitch).setText(R.string.notify_game_close_nhl)
        }

        // The red zone switch and its border are always hidden here, while its checked state is
        // still loaded from the alarm below.
        findViewById<SwitchCompat>(R.id.pushRedzoneSwitch).visibility = View.GONE
        findViewById<View>(R.id.pushRedzoneBorder).visibility = View.GONE
        // Once a game has started, the game-start option and the link to change its time are
        // hidden.
        if (alarmable is Game && alarmable.hasStarted) {
            findViewById<SwitchCompat>(R.id.gameStartSwitch).visibility = View.GONE
            findViewById<View>(R.id.gameStartBorder).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.changeTimeLink).visibility = View.GONE
        }

        // After a game has shown its close-game notification, that option is hidden.
        if (alarmable is Game && alarmable.hasShownCloseGameNotification) {
            findViewById<SwitchCompat>(R.id.pushCloseGameSwitch).visibility = View.GONE
            findViewById<View>(R.id.pushCloseGameBorder).visibility = View.GONE
        }

        // Loads every switch from the alarm, including hidden ones.
        findViewById<SwitchCompat>(R.id.gameStartSwitch).isChecked = alarm.hasGameStartNotification
        findViewById<SwitchCompat>(R.id.pushScoresSwitch).isChecked = alarm.score
        findViewById<SwitchCompat>(R.id.pushPeriodSwitch).isChecked = alarm.periodEnd
        findViewById<SwitchCompat>(R.id.pushEndGameSwitch).isChecked = alarm.gameEnd
        findViewById<SwitchCompat>(R.id.pushOvertimeSwitch).isChecked = alarm.overtime
        findViewById<SwitchCompat>(R.id.pushRedzoneSwitch).isChecked = alarm.redZone
        findViewById<SwitchCompat>(R.id.pushCloseGameSwitch).isChecked = alarm.closeGame

        // Forces the start switch off for a game whose start time is past, consistent with
        // allUnchecked and selectAll.
        if (alarmable is Game && alarmable.start.isBeforeNow) {
            findViewById<SwitchCompat>(R.id.gameStartSwitch).isChecked = false
        }

        // Must run after the switches are loaded and before the user changes them.
        noNotificationOnStart = allUnchecked()

        val picker = findViewById<WheelPicker>(R.id.timePicker)
        // The entries follow the order of startMinutes, so a picker position maps directly to an
        // entry in save and updateTime.
        picker.setData(GamePushTopic.startMinutes.map { labelFor(it.second) })
        // Preselects the alarm's own start time, or else the last time saved in Settings.
        val gameStart = alarm.gameStart ?: Settings.instance.alarmTime
        findViewById<WheelPicker>(R.id.timePicker).setSelectedItemPosition(
                GamePushTopic.startMinutes.map { it.second }.indexOf(gameStart)
        )
        // Refreshes the switch text whenever the user scrolls to a new entry.
        findViewById<WheelPicker>(R.id.timePicker).setOnItemSelectedListener { _, _, _ ->
            updateTime()
        }
        // Sets the initial switch text for the preselected entry, since the listener only fires on
        // later changes.
        updateTime()
    }

}
