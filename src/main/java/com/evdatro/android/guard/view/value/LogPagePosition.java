/*
 * Page stages, each with a string in value; the string for Processing is procession, so match on
 * value, not name().
 */
package com.evdatro.android.guard.view.value;

public enum LogPagePosition {


    Start("start"),

    Processing("procession"),

    Success("success"),

    Failure("failure"),

    Cancel("cancel");


    public String value;

    LogPagePosition(String value) {
        this.value = value;
    }

}
