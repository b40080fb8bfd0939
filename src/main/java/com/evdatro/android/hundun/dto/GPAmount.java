package com.evdatro.android.hundun.dto;

/**
 * Immutable wrapper for a long gp count; toString renders 100 as GPAmount{gp=100}.
 */
public final class GPAmount {

    public final long gp;

    private GPAmount(long gp) {
        this.gp = gp;
    }

    public static GPAmount create(final long value) {
        return new GPAmount(value);
    }

    @Override
    public String toString() {
        return "GPAmount{" + "gp=" + gp + '}';
    }
}
