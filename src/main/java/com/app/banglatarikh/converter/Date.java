/*
 * Holds a converted Bengali date with a 1-based day, and it cannot be changed. The package-private
 * constructor leaves creation to converter code such as BanglaDateUtils.
 */
package com.app.banglatarikh.converter;

/** A date in the Bengali calendar. */
public class Date {
    private final int day;
    private final BanglaMonth month;
    private final int year;

    Date(int day, BanglaMonth month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public int getDay() {
        return day;
    }

    public BanglaMonth getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }
}
