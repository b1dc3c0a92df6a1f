/*
 * Holds the hour, minute and second for the daily alarm.
 */
package com.app.banglatarikh

object Utils  {

    var timeHour: Int = 0
    var timeMinute: Int = 0
    var timeSecond: Int = 1

}
