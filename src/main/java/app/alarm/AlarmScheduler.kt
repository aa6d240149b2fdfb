/*
 * Schedules and cancels exact wake-up alarms that start SystemAlarmService with a delay-met action
 * for one work id and generation. scheduleAlarm looks up a stored system id for the work id; if
 * one exists it reuses it and first cancels the alarm under that request code, otherwise it takes
 * a new id from IdGenerator and stores it. The stored id then serves as the PendingIntent request
 * code, so cancelAlarm only matches an alarm when it is given that same id.
 */
package app.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.work.Logger
import androidx.work.impl.WorkDatabase
import androidx.work.impl.background.systemalarm.SystemAlarmService
import androidx.work.impl.model.SystemIdInfo
import androidx.work.impl.model.WorkGenerationalId
import androidx.work.impl.utils.IdGenerator

object AlarmScheduler {
    const val requestCode: Int = 0

    init {
        Logger.tagWithPrefix("Alarms")
    }

    fun cancelAlarm(
        context: Context,
        id: WorkGenerationalId,
        requestCode: Int
    ) {
        // The service lookup is treated as nullable, and cancellation is skipped when no
        // AlarmManager is returned.
        val am: AlarmManager? =
            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?

        val intent = Intent(
            context,
            SystemAlarmService::class.java
        )
        intent.action = "ACTION_DELAY_MET"

        intent.putExtra("KEY_WORKSPEC_ID", id.workSpecId).putExtra("KEY_WORKSPEC_GENERATION", id.generation)

        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when none matches;
        // matching uses the request code, action and component but not the extras, so only an
        // alarm set under this request code is found.
        val pi = PendingIntent.getService(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_NO_CREATE or
                    PendingIntent.FLAG_IMMUTABLE
        )
        if (pi != null && am != null) {
            Logger.get()
            id.toString()
            am.cancel(pi)
        }
    }

    fun scheduleAlarm(
        context: Context,
        workDatabase: WorkDatabase,
        id: WorkGenerationalId,
        triggerAt: Long
    ) {
        val systemIdInfoDao = workDatabase.systemIdInfoDao()

        var alarmId: Int

        // Reusing the stored id keeps one request code per work id and generation, so rescheduling
        // replaces the earlier alarm instead of adding a second one.
        val record = systemIdInfoDao.getSystemIdInfo(id)
        if (record != null) {
            alarmId = record.systemId
            cancelAlarm(
                context,
                id,
                alarmId
            )
        } else {
            val idGenerator = IdGenerator(workDatabase)
            val nextAlarmManagerId =
                idGenerator.nextAlarmManagerId()

            alarmId = nextAlarmManagerId
            systemIdInfoDao.insertSystemIdInfo(SystemIdInfo(id.workSpecId, id.generation, alarmId))

        }

        val am: AlarmManager? =
            context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?

        val intent = Intent(
            context,
            SystemAlarmService::class.java
        )
        intent.action = "ACTION_DELAY_MET"
        intent.putExtra("KEY_WORKSPEC_ID", id.workSpecId).putExtra("KEY_WORKSPEC_GENERATION", id.generation)


        // FLAG_UPDATE_CURRENT rewrites the extras of an existing matching PendingIntent, so a
        // reused id carries the current work id and generation.
        val pi = PendingIntent.getService(
            context,
            alarmId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or
                    PendingIntent.FLAG_IMMUTABLE
        )
        if (am != null) {
            // RTC_WAKEUP reads triggerAt as wall-clock milliseconds since the epoch and wakes the
            // device when the alarm fires.
            am.setExact(
                AlarmManager.RTC_WAKEUP,
                triggerAt,
                pi
            )
        }

    }
}
