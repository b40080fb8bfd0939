/*
 * Converts an Option into a Result: a present value is wrapped with Result.lift, and an empty
 * Option gives Result.liftLeft of the generator's value. Both arguments must be non-null.
 */
package com.evdatro.android.unbreakable;

import java.util.Objects;

public final class OptionToResultMTL {

    public interface nonResultGenerator<L, R> {
        L generate();
    }

    public static <L, R> Result<L, R> toResult(Option<R> r, nonResultGenerator<L, R> gen) {
        Objects.requireNonNull(r, "Option<R> should not be null");
        Objects.requireNonNull(gen, "Option<R> to Result<L, R> generator should not be null");
        return (Result) r.map(Result::lift).getOrElse(() -> Result.liftLeft(gen.generate()));

    }
}
