/*
 * Lists the Bengali months with their names in Bengali script. BanglaDateUtils relies on this
 * declaration order and on ordinals below 6 being the 31-day months, so reordering the constants
 * changes every conversion.
 */
package com.app.banglatarikh.converter;

/** The twelve months of the Bengali year, in order from Boishakh. */
public enum BanglaMonth {
    BOISHAKH("বৈশাখ"),
    JOISHTHO("জ্যৈষ্ঠ"),
    ASHARH("আষাঢ়"),
    SRABON("শ্রাবণ"),
    BHADRO("ভাদ্র"),
    ASHWIN("আশ্বিন"),
    KARTIK("কার্তিক"),
    OGROHAYON("অগ্রহায়ণ"),
    POUSH("পৌষ"),
    MAGH("মাঘ"),
    FALGUN("ফাল্গুন"),
    CHOITRO("চৈত্র");

    private final String banglaName;

    BanglaMonth(String banglaName) {
        this.banglaName = banglaName;
    }

    public String getBanglaName() {
        return banglaName;
    }
}
