package com.evdatro.android.network.domain.value;

/**
 * Use this value when an expired session was used again (code 403)
 */
public class CGSAccessForbidden {
}
