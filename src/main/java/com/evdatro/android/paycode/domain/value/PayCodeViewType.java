package com.evdatro.android.paycode.domain.value;

/**
 * Describe:payCodeView type
 */
public enum PayCodeViewType {
}
