package com.evdatro.android.paycode.domain.value;

/**
 * Carries no fields; the type alone tells the handler which case applies.
 */
public class CommandHandleCodeError {
    // no data
}
