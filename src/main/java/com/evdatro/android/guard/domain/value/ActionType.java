package com.evdatro.android.guard.domain.value;

/**
 * How a guard action is carried out; an action of any other type opens an H5 page.
 */
public enum ActionType {
    NATIVE("NATIVE");

    private String value;

    ActionType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
