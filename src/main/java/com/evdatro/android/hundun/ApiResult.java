/*
 * Wraps a HundunResult whose left side is a HundunError and whose right side is the payload, and
 * offers default, callback and chaining operations on it. map and flatMap pass an error through
 * unchanged and transform only a success.
 */
package com.evdatro.android.hundun;

/**
 * 服务器返回的结果，结果封装在 error 和 value 里
 */
public final class ApiResult<T> {


    // combine two types
    private final HundunResult<HundunError, T> result;

    protected ApiResult(HundunResult<HundunError, T> result) {

        this.result = result;
    }

    public HundunOption<HundunError> leftValue() {
        return result.leftValue();
    }

    public HundunOption<T> rightValue() {
        return result.rightValue();
    }

    public boolean isLeft() {
        return result.isLeft();
    }

    public boolean isRight() {
        return result.isRight();
    }



    @Deprecated
    public static <T> ApiResult<T> create(HundunResult<HundunError, T> result) {
        return new ApiResult<T>(result);
    }

    public T getOrElse(T defaultValue) {
        if (result.isRight()) {
            return result.rightValue().unsafeGetValue();
        }
        return defaultValue;
    }

    /**
     * The callback runs only on failure, and any Throwable it throws is caught and printed by
     * HundunOption.foreach rather than rethrown.
     */
    public void onError(HundunSideEffect1<HundunError> effect) {
        result.leftValue().foreach(effect);
    }

    public void onSuccess(HundunSideEffect1<T> effect) {
        result.rightValue().foreach(effect);
    }

    public <K> ApiResult<K> map(HundunFun1<T, K> f) {
        if (result.isRight()) {
            // If f returns null, map yields an empty option and unsafeGetValue throws
            // NullPointerException, so f must return a value.
            HundunOption<K> right = result.rightValue().map(f);
            HundunResult<HundunError, K> rightResult = HundunResult.right(right.unsafeGetValue());
            return create(rightResult);
        }

        return create(HundunResult.left(result.leftValue().unsafeGetValue()));
    }

    public <K> ApiResult<K> flatMap(HundunFun1<T,ApiResult<K>> f) {
        if (result.isRight()) {
            return f.apply(result.rightValue().unsafeGetValue());
        }

        return create(HundunResult.left(result.leftValue().unsafeGetValue()));
    }

    /**
     * Null is rejected: HundunResult.right and left throw NullPointerException, so lift(null) and
     * liftLeft(null) both fail.
     */
    public static <A> ApiResult<A> lift(A a) {
        return create(HundunResult.right(a));
    }

    public static <A> ApiResult<A> liftLeft(HundunError a) {
        return create(HundunResult.left(a));
    }
}
