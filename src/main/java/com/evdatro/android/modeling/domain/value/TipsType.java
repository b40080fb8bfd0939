/*
 * Lists the two ways a tip can be shown: toast or dialog.
 */
package com.evdatro.android.modeling.domain.value;

public enum TipsType {
    Toast,Dialog
}
