/*
 * Checks with Robolectric that the daily alarm gets scheduled in two cases: when MainActivity
 * opens, and after a boot broadcast, which must start AlarmService to set it again. Both paths end
 * in assertDailyAlarm, which reads the shadow AlarmManager's list and expects exactly one
 * repeating alarm.
 */
package com.app.banglatarikh

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import com.app.banglatarikh.alarm.AlarmReceiver
import com.app.banglatarikh.alarm.AlarmService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AlarmTest {
    private val app = RuntimeEnvironment.getApplication()
    private val alarmManager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    /** The one alarm set: RTC_WAKEUP, today at Utils' time, daily, to AlarmReceiver. */
    private fun assertDailyAlarm() {
        val alarms = shadowOf(alarmManager).scheduledAlarms
        assertEquals(1, alarms.size)
        val alarm = alarms[0]
        val expected = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, Utils.timeHour)
            set(Calendar.MINUTE, Utils.timeMinute)
            set(Calendar.SECOND, Utils.timeSecond)
        }
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        // Compared in whole seconds, because the expected Calendar keeps the current milliseconds.
        assertEquals(expected.timeInMillis / 1000, alarm.triggerAtMs / 1000)
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.intervalMs)
        // The PendingIntent's saved intent shows that the alarm fires AlarmReceiver.
        assertEquals(AlarmReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
    }

    @Test
    fun openingTheAppSchedulesTheDailyAlarm() {
        Robolectric.buildActivity(MainActivity::class.java).setup()

        assertDailyAlarm()
    }

    @Test
    fun bootCompletedSetsTheAlarmAgain() {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // Delivers the broadcast to its receiver, which is expected to start AlarmService.
        ShadowLooper.idleMainLooper()

        val started = shadowOf(app).nextStartedService
        assertEquals(AlarmService::class.java.name, started.component!!.className)
        // Robolectric only records started services, so the test builds the service from the same
        // intent and calls onStartCommand itself.
        Robolectric.buildService(AlarmService::class.java, started).create().startCommand(0, 1)
        // Idles every looper, not only the main one, so any work the service posted has run before
        // the check.
        ShadowLooper.getAllLoopers().forEach { shadowOf(it).idle() }
        assertDailyAlarm()
    }
}
