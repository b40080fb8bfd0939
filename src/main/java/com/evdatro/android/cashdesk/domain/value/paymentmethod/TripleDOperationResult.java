/*
 * Two possible outcomes of a TripleD operation: finished or canceled.
 */
package com.evdatro.android.cashdesk.domain.value.paymentmethod;

public enum TripleDOperationResult {
    Finished, Canceled
}
