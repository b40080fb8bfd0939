package com.evdatro.android.unbreakable;

/**
 * The unit value: a Result or function that has nothing to return gives Nothing.instance.
 */
public final class Nothing {
    public static final Nothing instance = new Nothing();

    private Nothing() {
    }

    @Override
    public String toString() {
        return "Nothing";
    }
}
