/*
 * Callback type for receiving the country a user picked.
 */
package com.evdatro.android.kyc.view.country;

public interface OnPick {
    void onPick(Country country);
}
