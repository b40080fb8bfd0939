/*
 * Five values of any type, null allowed; the private constructor leaves with as the only way to
 * build one, and the fields cannot change afterwards.
 */
package com.evdatro.android.unbreakable;

import java.util.Objects;

/**
 * An immutable group of 5 values, read through the fields _1.._5.
 */
public final class Tuple5<T1, T2, T3, T4, T5> {
    public final T1 _1;
    public final T2 _2;
    public final T3 _3;
    public final T4 _4;
    public final T5 _5;

    private Tuple5(T1 _1, T2 _2, T3 _3, T4 _4, T5 _5) {
        this._1 = _1;
        this._2 = _2;
        this._3 = _3;
        this._4 = _4;
        this._5 = _5;
    }

    public static <T1, T2, T3, T4, T5> Tuple5<T1, T2, T3, T4, T5> with(T1 _1, T2 _2, T3 _3, T4 _4, T5 _5) {
        return new Tuple5<>(_1, _2, _3, _4, _5);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Tuple5)) return false;
        Tuple5<?, ?, ?, ?, ?> that = (Tuple5<?, ?, ?, ?, ?>) o;
        // Equal only when all five fields match by Objects.equals; comparing with null or a
        // non-Tuple5 gives false.
        return Objects.equals(_1, that._1) && Objects.equals(_2, that._2) && Objects.equals(_3, that._3) && Objects.equals(_4, that._4) && Objects.equals(_5, that._5);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal tuples hash alike.
        return Objects.hash(_1, _2, _3, _4, _5);
    }

    @Override
    public String toString() {
        // For example, with(1, 2, 3, 4, 5) prints (1, 2, 3, 4, 5).
        return "(" + _1 + ", " + _2 + ", " + _3 + ", " + _4 + ", " + _5 + ")";
    }
}
