package com.evdatro.android.unsafe;

import com.evdatro.android.unbreakable.Result;

/**
 * Unchecked cast to whatever type the caller expects; a wrong type fails where the value is used.
 */
public final class Cast {
    private Cast() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T cast(Object o) {
        return (T) o;
    }

    /**
     * Right with o when it is an instance of type (a null never is); otherwise a left holding the
     * ClassCastException. Nothing is converted.
     */
    @SuppressWarnings("unchecked")
    public static <T> Result<ClassCastException, T> strictCast(Object o, Class<?> type) {
        if (type.isInstance(o)) {
            return Result.lift((T) o);
        }
        return Result.liftLeft(new ClassCastException(o == null ? "null" : o.getClass().getName() + " is not " + type.getName()));
    }
}
