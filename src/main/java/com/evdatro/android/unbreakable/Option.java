package com.evdatro.android.unbreakable;

/**
 * Some value or None. An option is None exactly when its value is null.
 */
public final class Option<A> {

    private static final Option<Object> None = new Option<>(null);

    private final A value;

    private Option(A value) {
        this.value = value;
    }

    /**
     * Use lift for values that may be null; some throws on null.
     */
    public static <A> Option<A> some(A value) {
        if (value == null) {
            throw new NullPointerException("some value should not be null");
        }
        return new Option<>(value);
    }

    @SuppressWarnings("unchecked")
    public static <A> Option<A> none() {
        return (Option<A>) None;
    }

    public static <A> Option<A> lift(A value) {
        return value == null ? none() : some(value);
    }

    @SuppressWarnings("unchecked")
    public static <A> Option<A> flatten(Option<? extends Option<? extends A>> opt) {
        return opt.isSome() ? (Option<A>) opt.value : none();
    }

    /**
     * Some only when both are some; a null from f gives None.
     */
    public static <A, B, C> Option<C> map2(Option<A> a, Option<B> b, Function2<? super A, ? super B, ? extends C> f) {
        return a.isSome() && b.isSome() ? lift(f.apply(a.value, b.value)) : none();
    }

    public static <A, B, C, D> Option<D> map3(Option<A> a, Option<B> b, Option<C> c,
                                              Function3<? super A, ? super B, ? super C, ? extends D> f) {
        return a.isSome() && b.isSome() && c.isSome() ? lift(f.apply(a.value, b.value, c.value)) : none();
    }

    public static <A, B, C, D, E, F> Option<F> map5(Option<A> a, Option<B> b, Option<C> c, Option<D> d, Option<E> e,
                                                    Function5<? super A, ? super B, ? super C, ? super D, ? super E, ? extends F> f) {
        return a.isSome() && b.isSome() && c.isSome() && d.isSome() && e.isSome()
                ? lift(f.apply(a.value, b.value, c.value, d.value, e.value)) : none();
    }

    public boolean isSome() {
        return value != null;
    }

    public boolean isNone() {
        return value == null;
    }

    public A unsafeGet() {
        if (value == null) {
            throw new NullPointerException("Option value is null, don't get it");
        }
        return value;
    }

    public A getOrElse(Jesus<? extends A> sub) {
        return value == null ? sub.generate() : value;
    }

    /**
     * The result goes through lift, so a null from f gives None.
     */
    public <B> Option<B> map(Function1<? super A, ? extends B> f) {
        return value == null ? none() : lift(f.apply(value));
    }

    @SuppressWarnings("unchecked")
    public <B> Option<B> flatMap(Function1<? super A, ? extends Option<? extends B>> f) {
        return value == null ? none() : (Option<B>) f.apply(value);
    }

    public void foreach(Satan<? super A> satan) {
        if (value != null) {
            satan.engulf(value);
        }
    }

    /**
     * Some becomes a right; None becomes the left that gen makes.
     */
    public <L> Result<L, A> toResult(Jesus<? extends L> gen) {
        return value == null ? Result.liftLeft(gen.generate()) : Result.lift(value);
    }

    @Override
    public String toString() {
        return value == null ? "None" : "Some(" + value + ")";
    }
}
