/*
 * Pins conversions at points where the calendar's rules change: the new year, the switch from
 * 31-day to 30-day months, and Falgun's length after a leap February and after a plain one.
 */
package com.app.banglatarikh

import com.app.banglatarikh.converter.BanglaDateUtils
import org.junit.Assert.assertEquals
import org.junit.Test

class BanglaDateUtilsTest {

    private fun bangla(year: Int, month: Int, day: Int): String =
        BanglaDateUtils.getBanglaDate(year, month, day).let { "${it.day} ${it.month.banglaName} ${it.year}" }

    @Test
    fun convertsAtTheCalendarsBoundaries() {
        assertEquals("30 চৈত্র 1432", bangla(2026, 4, 13))
        assertEquals("1 বৈশাখ 1433", bangla(2026, 4, 14))
        assertEquals("31 আশ্বিন 1432", bangla(2025, 10, 16))
        assertEquals("1 পৌষ 1433", bangla(2026, 12, 16))
        assertEquals("8 ফাল্গুন 1430", bangla(2024, 2, 21))
        // February 2024 has a 29th, so Falgun 1430 has 30 days. In 2025 the same 14 March is only
        // day 29.
        assertEquals("30 ফাল্গুন 1430", bangla(2024, 3, 14))
        assertEquals("29 ফাল্গুন 1431", bangla(2025, 3, 14))
        assertEquals("12 চৈত্র 1432", bangla(2026, 3, 26))
    }
}
