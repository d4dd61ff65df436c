package com.selterex.app.model.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.selterex.library.base.model.Alarm
import com.selterex.library.base.model.Alarmable
import com.selterex.library.base.model.Game
import com.selterex.library.base.repository.GameRepo

class AlarmViewModel : ViewModel() {
    val alarms: LiveData<List<Alarm>> get() = GameRepo.alarmsObservable

    /**
     * An alarm with nothing on is removed, except for a game whose team has an alarm: there the
     * empty alarm stays, so the game keeps its notifications off.
     */
    fun saveAlarm(alarm: Alarm, alarmable: Alarmable, hasTeamAlarm: Boolean) {
        // Deletion goes by alarmable.alarmId, so the item decides what is removed. For a game
        // whose team has an alarm, an empty alarm is saved rather than deleted.
        if (alarm.isEmpty && !(alarmable is Game && hasTeamAlarm)) GameRepo.deleteAlarm(alarmable.alarmId)
        else GameRepo.saveAlarm(alarm)
    }
}
