package com.evdatro.android.hundun.dto;

import java.io.Serializable;
import java.util.Objects;

/**
 * A typed wrapper of one value; two wrappers of the same class and value are equal.
 */
public abstract class BaseValue<T> implements Serializable {

    public final T value;

    protected BaseValue(T value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Objects.equals(value, ((BaseValue<?>) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
