/*
 * Selects how TipsInfo.execute presents a tip: as a toast or a dialog.
 */
package com.evdatro.android.hundun.dto.tips;

public enum TipsType {
    Toast,
    Dialog
}
