/*
 * Optional value in which null means empty. some rejects null, lift turns null into the shared
 * empty instance, and map, flatMap, foreach and getOrElse touch only a present value.
 */
package com.evdatro.android.hundun;

import java.io.Serializable;

/**
 * 只有 Some 和 None 两种分支
 */
public final class HundunOption<T> implements Serializable {

    /**
     * Deserializing an empty option makes a separate object, so test emptiness with isNone instead
     * of comparing against none() by reference.
     */
    private static final HundunOption<Object> None = new HundunOption<Object>(null);

    private final T value;

    private HundunOption(T value) {
        this.value = value;
    }


    public static <T> HundunOption<T> some(T value) {
        if (value == null) {
            throw new NullPointerException("some value should not be null");
        }
        return new HundunOption<T>(value);
    }

    /**
     * The unchecked cast cannot fail at use, because the empty instance holds no value to be read
     * as T.
     */
    public static <T> HundunOption<T> none() {
        // 每个 T 的 None 和 Object 的 None 共用一个对象
        return (HundunOption<T>) None;
    }

    public static <T> HundunOption<T> lift(T value) {
        if (value == null) {
            return none();
        }
        return some(value);
    }

    public boolean isSome() {
        return value != null;
    }

    public boolean isNone() {
        return !(isSome());
    }


    public T unsafeGetValue() {

        if (value != null) {
            return value;
        }

        throw new NullPointerException("Option.value is null, don't get it");
    }


    public T getOrElse(T sub) {
        if (value == null) {
            return sub;
        }
        return value;
    }


    public <A> HundunOption<A> map(HundunFun1<T, A> f) {
        if (value != null) {
            A a = f.apply(value);
            // The result goes through lift, so an f that returns null gives an empty option
            // instead of failing.
            return lift(a);
        }
        return none();
    }


    public <A> HundunOption<A> flatMap(HundunFun1<T, HundunOption<A>> f) {
        if (value != null) {
            return f.apply(value);
        }
        return none();
    }


    /**
     * Any Throwable from the effect, Errors included, is printed and swallowed, so callers never
     * see it fail.
     */
    public void foreach(HundunSideEffect1<T> effect) {
        if (value != null) {
            // consume error
            try {
                effect.act(value);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        return "HundunOption{" +
                (value == null ? "None" : "Some(" + value + ")") +
                "}";
    }
}
