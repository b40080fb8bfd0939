/*
 * Three pay list display states, declared without fields or methods.
 */
package com.evdatro.android.lego.cashdesk.view.widget;

public enum PayListViewState {
    SET_DEFAULT, PREVIEW, EDID
}
