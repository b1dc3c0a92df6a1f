/*
 * Keeps the Bangla date on the home-screen widgets up to date. A boot broadcast starts
 * AlarmService, which schedules the daily alarm. Any other broadcast builds the date text right
 * away. That text is the current Gregorian date converted by BanglaDateUtils, shown in Bengali
 * digits and followed by the weekday name. It is saved to the "sp" preferences under "time", and
 * then every TarikhAppWidget instance is redrawn.
 */
package com.app.banglatarikh.alarm

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import com.app.banglatarikh.TarikhAppWidget
import com.app.banglatarikh.converter.BanglaDateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent throws here. Android clears alarms on reboot, so the boot case has to
        // schedule the alarm again.
        if (intent!!.action == "android.intent.action.BOOT_COMPLETED") {
            val serviceIntent = Intent(context, AlarmService::class.java)
            context!!.startService(serviceIntent)
        } else {
            Log.d(">>ALARM>>", "--" + System.currentTimeMillis())
            updateTimeOnWidget(context?.applicationContext)
        }
    }

    fun updateTimeOnWidget(context: Context?) {
        val time = getCurrentDateTime()

        // commit() writes synchronously, so the new text is stored before any widget is redrawn.
        context?.getSharedPreferences("sp", Context.MODE_PRIVATE)
            ?.edit()?.putString("time", time)?.commit()

        val appWidgetManager = AppWidgetManager.getInstance(context)
        // The ComponentName limits the lookup to this app's TarikhAppWidget instances, and it is
        // built only when a context exists.
        val appWidgetIds = appWidgetManager.getAppWidgetIds(context?.let { ComponentName(it, TarikhAppWidget::class.java) })
        for (appWidgetId in appWidgetIds) {
            context?.let {
                val widget = TarikhAppWidget()
                widget.updateAppWidget(it, appWidgetManager, appWidgetId)
            }
        }
    }

    private fun getCurrentDateTime(): String {
        val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
        val currentDateTime = sdf.format(Date())
        // These substring offsets depend on the fixed "dd-MM-yyyy" pattern: day at 0-1, month at
        // 3-4, year at 6-9.
        val day = currentDateTime.substring(0, 2)
        val month = currentDateTime.substring(3, 5)
        val year = currentDateTime.substring(6, 10)

        val banglaDate = BanglaDateUtils.getBanglaDate(year.toInt(), month.toInt(), day.toInt())
        // The result is the day, a space, the month name, a comma, the year, two spaces, then the
        // weekday.
        return (getdateInBangla(banglaDate.day.toString()) + " "
                + banglaDate.month.getBanglaName().intern() + ", "
                + getdateInBangla(banglaDate.year.toString()) + "  "
                + getCurrentDay())
    }

    fun getCurrentDay(): String {
        val calendar = Calendar.getInstance()
        val daysArray = arrayOf("রবিবার", "সোমবার", "মঙ্গলবার", "বুধবার", "বৃহস্পতিবার", "শুক্রবার",
                "শনিবার")
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes this
        // Sunday-first array.
        return daysArray[calendar[Calendar.DAY_OF_WEEK] - 1]
    }

    /**
     * Replaces each ASCII digit with the Bengali digit at the same index and passes other
     * characters through unchanged, so "14" becomes "১৪".
     */
    fun getdateInBangla(string: String): String {

        val bangladigit = charArrayOf('০', '১', '২', '৩', '৪', '৫', '৬', '৭', '৮', '৯')
        val englishdigit = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9')

        val dateInChar = string.toCharArray()
        var finalString = ""
        for (i in dateInChar.indices) {

            var chara = dateInChar[i]
            for (j in 0..9) {

                if (dateInChar[i] == englishdigit[j]) {
                    chara = bangladigit[j]
                    break
                }
            }
            finalString = finalString + chara
        }
        return finalString
    }

}
