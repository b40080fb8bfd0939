/*
 * Four values of any type, null allowed, built through with and read through the public final
 * fields.
 */
package com.evdatro.android.unbreakable;

import java.util.Objects;

/**
 * An immutable group of 4 values, read through the fields _1.._4.
 */
public final class Tuple4<T1, T2, T3, T4> {
    public final T1 _1;
    public final T2 _2;
    public final T3 _3;
    public final T4 _4;

    private Tuple4(T1 _1, T2 _2, T3 _3, T4 _4) {
        this._1 = _1;
        this._2 = _2;
        this._3 = _3;
        this._4 = _4;
    }

    public static <T1, T2, T3, T4> Tuple4<T1, T2, T3, T4> with(T1 _1, T2 _2, T3 _3, T4 _4) {
        return new Tuple4<>(_1, _2, _3, _4);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Tuple4)) return false;
        Tuple4<?, ?, ?, ?> that = (Tuple4<?, ?, ?, ?>) o;
        // Field-by-field Objects.equals; instanceof ignores type arguments, so the declared
        // generic types never affect the outcome.
        return Objects.equals(_1, that._1) && Objects.equals(_2, that._2) && Objects.equals(_3, that._3) && Objects.equals(_4, that._4);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_1, _2, _3, _4);
    }

    @Override
    public String toString() {
        // Prints the fields in order, e.g. (1, a, null, true), with a null field shown as null.
        return "(" + _1 + ", " + _2 + ", " + _3 + ", " + _4 + ")";
    }
}
