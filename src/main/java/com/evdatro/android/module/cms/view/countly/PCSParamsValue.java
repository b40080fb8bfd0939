/*
 * Declares an enum with no constants, so a variable of this type can only ever hold null.
 */
package com.evdatro.android.module.cms.view.countly;

public enum PCSParamsValue {
    ;
}
