// Stand-in for the Microblink document and card scanning SDK (BlinkID/BlinkCard; no served
// package): only the members the blink module calls. The SDK runs only with a licence, and the
// licence check of this stand-in always refuses (MicroblinkSDK), so no recognizer ever runs: every
// scan ends unsuccessful and every result stays empty.
package com.microblink.results.date;

public class Date {
    private final int day;
    private final int month;
    private final int year;

    public Date(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "%04d-%02d-%02d", year, month, day);
    }
}
