/*
 * Schedules a daily repeating wakeup alarm that broadcasts to AlarmReceiver at the hour, minute
 * and second held in Utils. AlarmReceiver starts this service after boot.
 */
package com.app.banglatarikh.alarm

import android.app.AlarmManager
import android.app.IntentService
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.app.banglatarikh.Utils
import java.util.Calendar

class AlarmService : IntentService("") {

    override fun onHandleIntent(intent: Intent?) {
        val am = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val i: Intent = Intent(this@AlarmService, AlarmReceiver::class.java)
        // Request code 0 with the same intent yields the same PendingIntent, so rescheduling
        // replaces the earlier alarm instead of adding a second one.
        val pi = PendingIntent.getBroadcast(this@AlarmService, 0, i, 0)
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTimeInMillis(System.currentTimeMillis())
        calendar[Calendar.HOUR_OF_DAY] = Utils.timeHour
        calendar[Calendar.MINUTE] = Utils.timeMinute
        calendar[Calendar.SECOND] = Utils.timeSecond

        // Being inexact, delivery may drift from the set time.
        am.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, AlarmManager.INTERVAL_DAY, pi)
    }
}
