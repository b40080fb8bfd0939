package com.evdatro.android.unbreakable;

/**
 * Either a left value (the error) or a right value (the success). Operations work on the right
 * side and pass a left on unchanged. Either side may hold null.
 */
public final class Result<L, R> {
    private final boolean isLeft;
    private final L left;
    private final R right;

    private Result(boolean isLeft, L left, R right) {
        this.isLeft = isLeft;
        this.left = left;
        this.right = right;
    }

    /**
     * The argument of trying when the caller names no type or both types: the left type then
     * comes from the caller (Throwable when nothing narrows it). A plain Function0 picks the
     * one-type-argument trying, whose left is always Throwable.
     */
    public interface Trying<R> extends Function0<R> {
    }

    public static <L, R> Result<L, R> lift(R right) {
        return new Result<>(false, null, right);
    }

    public static <L, R> Result<L, R> liftRight(R right) {
        return lift(right);
    }

    public static <L, R> Result<L, R> liftLeft(L left) {
        return new Result<>(true, left, null);
    }

    /**
     * Runs f; whatever it throws becomes the left.
     */
    public static <R> Result<Throwable, R> trying(Function0<R> f) {
        try {
            return lift(f.apply());
        } catch (Throwable t) {
            return liftLeft(t);
        }
    }

    /**
     * As trying(Function0), with the left type taken from the caller: what f throws is taken to
     * be an L.
     */
    @SuppressWarnings("unchecked")
    public static <L extends Throwable, R> Result<L, R> trying(Trying<R> f) {
        return (Result<L, R>) trying((Function0<R>) f);
    }

    public static <L, R> Result<L, R> flatten(Result<? extends L, ? extends Result<? extends L, ? extends R>> result) {
        return result.isLeft ? liftLeft(result.left) : narrow(result.right);
    }

    /**
     * Right only when both are right; otherwise the first left.
     */
    public static <L, A, B, C> Result<L, C> map2(Result<L, A> a, Result<L, B> b, Function2<A, B, C> f) {
        if (a.isLeft) return liftLeft(a.left);
        if (b.isLeft) return liftLeft(b.left);
        return lift(f.apply(a.right, b.right));
    }

    public static <L, A, B, C, D> Result<L, D> map3(Result<L, A> a, Result<L, B> b, Result<L, C> c, Function3<A, B, C, D> f) {
        if (a.isLeft) return liftLeft(a.left);
        if (b.isLeft) return liftLeft(b.left);
        if (c.isLeft) return liftLeft(c.left);
        return lift(f.apply(a.right, b.right, c.right));
    }

    @SuppressWarnings("unchecked")
    private static <L, R> Result<L, R> narrow(Result<? extends L, ? extends R> result) {
        return (Result<L, R>) result;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public boolean isRight() {
        return !isLeft;
    }

    /**
     * None for a right, and for a left that holds null.
     */
    public Option<L> leftValue() {
        return isLeft ? Option.lift(left) : Option.none();
    }

    /**
     * None for a left, and for a right that holds null.
     */
    public Option<R> rightValue() {
        return isLeft ? Option.none() : Option.lift(right);
    }

    public R getOrElse(Jesus<? extends R> sub) {
        return isLeft ? sub.generate() : right;
    }

    public <R1> Result<L, R1> map(Function1<? super R, ? extends R1> f) {
        return isLeft ? liftLeft(left) : lift(f.apply(right));
    }

    public <R1> Result<L, R1> mapRight(Function1<? super R, ? extends R1> f) {
        return map(f);
    }

    public <R1> Result<L, R1> flatMap(Function1<? super R, ? extends Result<? extends L, ? extends R1>> f) {
        return isLeft ? liftLeft(left) : narrow(f.apply(right));
    }

    public <L1> Result<L1, R> mapLeft(Function1<? super L, ? extends L1> f) {
        return isLeft ? liftLeft(f.apply(left)) : lift(right);
    }

    /**
     * A left is replaced by the result that gen makes; a right stays.
     */
    public Result<L, R> recoverM(Jesus<? extends Result<L, R>> gen) {
        return isLeft ? gen.generate() : this;
    }

    @Override
    public String toString() {
        return isLeft ? "Left(" + left + ")" : "Right(" + right + ")";
    }
}
