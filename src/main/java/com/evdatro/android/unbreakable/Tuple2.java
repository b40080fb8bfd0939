/*
 * Pairs two values of any type, null allowed, compared and hashed by both fields; append(x) widens
 * it to a Tuple3 with x as _3, e.g. (1, a).append(true) is (1, a, true).
 */
package com.evdatro.android.unbreakable;

import java.util.Objects;

/**
 * An immutable group of 2 values, read through the fields _1.._2.
 */
public final class Tuple2<T1, T2> {
    public final T1 _1;
    public final T2 _2;

    private Tuple2(T1 _1, T2 _2) {
        this._1 = _1;
        this._2 = _2;
    }

    public static <T1, T2> Tuple2<T1, T2> with(T1 _1, T2 _2) {
        return new Tuple2<>(_1, _2);
    }

    public <T3> Tuple3<T1, T2, T3> append(T3 _3) {
        return Tuple3.with(_1, _2, _3);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof test ignores type arguments, so only the field values decide equality.
        if (!(o instanceof Tuple2)) return false;
        Tuple2<?, ?> that = (Tuple2<?, ?>) o;
        return Objects.equals(_1, that._1) && Objects.equals(_2, that._2);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_1, _2);
    }

    @Override
    public String toString() {
        return "(" + _1 + ", " + _2 + ")";
    }
}
