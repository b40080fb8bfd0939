/*
 * One-method test that returns true or false for a parent object.
 */
package com.evdatro.android.widget.expandable;

public interface Operation {
    boolean apply(Object parent);
}
