/*
 * Kind of tip presentation: a toast or a dialog.
 */
package com.evdatro.android.hundun.dto.profile;

/**
 * <p>description：提示类型<br>
 */

@Deprecated
public enum TipsType {
    Toast,
    Dialog
}
