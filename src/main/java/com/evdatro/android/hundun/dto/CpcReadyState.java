package com.evdatro.android.hundun.dto;

/**
 * Five readiness outcomes for showing a payment code: not ready, password needed, service needs
 * opening, ready, or unable. Each static factory returns its constant, so the factories and direct
 * references give the same singleton.
 */
public enum CpcReadyState {
    NotReadyForPresent,
    NeedSetPassword,
    NeedOpenCpc,
    ReadyForPresent,
    UnablePresent;

    public static CpcReadyState notReadyForPresent() {
        return NotReadyForPresent;
    }

    public static CpcReadyState needSetPassword() {
        return NeedSetPassword;
    }

    public static CpcReadyState needOpenCpc() {
        return NeedOpenCpc;
    }

    public static CpcReadyState readyForPresent() {
        return ReadyForPresent;
    }

    public static CpcReadyState unablePresent() {
        return UnablePresent;
    }
}
