/*
 * Four card expiry states, Normal, Expiring, Expired and NeverExpired, each also returned by a
 * static factory method.
 */
package com.evdatro.android.hundun.dto;

public enum CardExpireState {
    Normal,
    Expiring,
    Expired,
    NeverExpired;

    public static CardExpireState normal() { return CardExpireState.Normal; };

    public static CardExpireState expiring() { return CardExpireState.Expiring; };

    public static CardExpireState expired() { return CardExpireState.Expired; }

    public static CardExpireState neverExpired() { return CardExpireState.NeverExpired; }
}
