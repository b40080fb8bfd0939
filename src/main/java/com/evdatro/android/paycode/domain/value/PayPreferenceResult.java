/*
 * Declares a result type that carries no fields or methods.
 */
package com.evdatro.android.paycode.domain.value;

public class PayPreferenceResult {
}
