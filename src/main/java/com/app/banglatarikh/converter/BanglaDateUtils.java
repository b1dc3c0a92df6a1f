/*
 * Converts a date by counting the days since the latest 14 April on or before it. It then
 * subtracts month lengths in BanglaMonth order until the remainder falls inside one month, and
 * returns that month and remainder as a Date.
 */
package com.app.banglatarikh.converter;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Converts Gregorian dates to the Bangladesh national calendar as revised from 1426 (2019):
 * 1 Boishakh falls on 14 April; the first six months have 31 days, Falgun 29 (30 when its February
 * has a 29th) and the others 30.
 */
public class BanglaDateUtils {

    /** month is 1-based, January being 1. */
    public static Date getBanglaDate(int year, int month, int day) {
        boolean beforeBoishakh = month < 4 || (month == 4 && day < 14);
        int startYear = beforeBoishakh ? year - 1 : year;
        GregorianCalendar calendar = new GregorianCalendar(startYear, Calendar.APRIL, 14);
        // For 21 February 2024 the start is 14 April 2023, and this gives 52 − 104 = −52.
        int days = new GregorianCalendar(year, month - 1, day).get(Calendar.DAY_OF_YEAR)
                - calendar.get(Calendar.DAY_OF_YEAR);
        if (beforeBoishakh) {
            // Adding the 365 days of 2023 turns −52 into 313, the 0-based count of days since 1
            // Boishakh.
            days += calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        // Falgun spans the February of the Gregorian year after startYear.
        boolean leapFalgun = calendar.isLeapYear(startYear + 1);
        // 313 − 6×31 − 4×30 leaves 7 in Falgun, which gives day 8 of year 1430, that is, 2023 −
        // 593.
        for (BanglaMonth banglaMonth : BanglaMonth.values()) {
            int length = banglaMonth.ordinal() < 6 ? 31
                    : banglaMonth == BanglaMonth.FALGUN && !leapFalgun ? 29 : 30;
            if (days < length) {
                return new Date(days + 1, banglaMonth, startYear - 593);
            }
            days -= length;
        }
        throw new IllegalStateException("a Bengali year has no more than 366 days");
    }
}
