/*
 * Builds the string the tests expect, using the app's own converter, so it checks digits, layout
 * and weekday but not the conversion itself.
 */
package com.app.banglatarikh

import com.app.banglatarikh.converter.BanglaDateUtils
import java.util.Calendar

/** Today's date as the app should write it: day, month, comma, year, two spaces, weekday. */
fun todayInBangla(): String {
    val now = Calendar.getInstance()
    val date = BanglaDateUtils.getBanglaDate(now[Calendar.YEAR], now[Calendar.MONTH] + 1, now[Calendar.DAY_OF_MONTH])
    val weekdays = listOf("রবিবার", "সোমবার", "মঙ্গলবার", "বুধবার", "বৃহস্পতিবার", "শুক্রবার", "শনিবার")
    // Shifts each ASCII digit onto the Bengali digits, so 1433 becomes ১৪৩৩.
    fun bangla(number: Int) = number.toString().map { '০' + (it - '0') }.joinToString("")
    // DAY_OF_WEEK runs from 1 for Sunday to 7, hence the −1.
    return "${bangla(date.day)} ${date.month.banglaName}, ${bangla(date.year)}  ${weekdays[now[Calendar.DAY_OF_WEEK] - 1]}"
}
