/*
 * Names three action outcomes, and value holds the lowercase string form of each.
 */
package com.evdatro.android.guard.view.value;

public enum LogActionResult {

    Success("success"),

    Failure("failure"),

    Cancel("cancel");


    public String value;

    LogActionResult(String value) {
        this.value = value;
    }

}
