/*
 * Lists the states of the initial cashier screen: loading, error, an activation guide, several
 * password, fingerprint and face combinations, and a default.
 */
package com.evdatro.android.cryptocashier.view.vm;

public enum CryptoCashierInitialViewState {
    Loading,
    Error,
    CurrentActivateGuide,
    CurrentPasswordNoBio,
    CurrentPasswordSupportFinger,
    CurrentPasswordSupportFace,
    CurrentFingerSupportPassword,
    CurrentFaceSupportPassword,
    CurrentOnlyFace,
    CurrentOnlyFinger,
    Default,
}
