/*
 * Either-style result that holds exactly one non-null side, since the left and right factories
 * reject null. map and flatMap work on the right side, and mapLeft works on the left. format,
 * result, resultJson, createObj and formatResult assume an error on the left and a JSON string on
 * the right. They parse that string with Gson or GsonUtils and return either another HundunResult
 * or an ApiResult.
 */
package com.evdatro.android.hundun;

import com.google.gson.Gson;
import com.evdatro.android.hundun.utils.GsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public final class HundunResult<L, R> {

    private final L left;

    private final R right;

    private HundunResult(L left, R right) {
        this.left = left;
        this.right = right;
    }

    public static <L, R> HundunResult<L, R> left(L value) {
        if (value == null) {
            throw new NullPointerException("left value should not be null");
        }

        return new HundunResult<L, R>(value, null);
    }

    public static <L, R> HundunResult<L, R> right(R value) {
        if (value == null) {
            throw new NullPointerException("right value should not be null");
        }

        return new HundunResult<L, R>(null, value);
    }


    public boolean isLeft() {
        return left != null;
    }


    public boolean isRight() {
        return right != null;
    }

    public HundunOption<L> leftValue() {
        return HundunOption.lift(left);
    }


    /**
     * 不安全的 {@link #leftValue()} 取值
     */
    public L unsafeGetLeftValue() {
        if (left == null) {
            throw new RuntimeException(this + " left value is null");
        }

        return left;
    }


    public HundunOption<R> rightValue() {
        return HundunOption.lift(right);
    }

    /**
     * 不安全的 {@link #rightValue()} 取值
     */
    public R unsafeGetRightValue() {

        if (right == null) {
            throw new RuntimeException(this + " right value is null");
        }

        return right;
    }

    public <K> HundunResult<L, K> map(HundunFun1<R, K> f) {

        if (this.isLeft()) {
            return left(this.left);
        }

        // right rejects null, so an f that returns null throws NullPointerException instead of
        // producing a result.
        return right(f.apply(this.right));
    }


    public <K> HundunResult<L, K> flatMap(HundunFun1<R, HundunResult<L, K>> f) {
        if (this.isLeft()) {
            return left(this.left);
        }

        return f.apply(this.right);
    }


    public <L1> HundunResult<L1, R> mapLeft(HundunFun1<L, L1> f) {

        if (this.isLeft()) {
            L1 l = f.apply(this.left);
            return left(l);
        }

        return right(this.right);
    }


    /**
     * Every Throwable from the action, Errors included, becomes a left value. A null return makes
     * right throw inside the try, so that NullPointerException is also caught and returned as a
     * left.
     */
    public static <R1> HundunResult<Throwable, R1> tryCatch(HundunSideEffect0<R1> sideEffect) {

        try {

            R1 r1 = sideEffect.act();
            return right(r1);

        } catch (Throwable ex) {
            return left(ex);
        }
    }
    
    /**
     * The unchecked cast only lets the call compile; if the right side is not a String, the lambda
     * fails with ClassCastException. The JSON is parsed as Response<T>, and its result field
     * becomes the new right value.
     */
    public <T> HundunResult<HundunError, T> format(Class<T> clazz) {
        return ((HundunResult<HundunError, String>) this).map(__ -> {
            Type type = getType(clazz);
            Response<T> response = GsonUtils.fromJson(__, type);
            return response.result;
        });
    }


    public <T> ApiResult<T> result(Class<T> clazz) {
        return new ApiResult<>((HundunResult<HundunError, String>) this).map(__ -> {
            Type type = getType(clazz);
            Response<T> response = GsonUtils.fromJson(__, type);
            return response.result;
        });
    }

    public ApiResult<String> resultJson() {
        return new ApiResult<>((HundunResult<HundunError, String>) this).map(__ -> {
            Type type = getType(Map.class);
            Response<Map<String, Object>> response = GsonUtils.fromJson(__, type);
            return GsonUtils.toJson(response.result);
        });
    }

    /**
     * Builds the type Response<clazz> for GsonUtils, since a class literal alone cannot carry the
     * type argument that says what to build for result.
     */
    private <T> ParameterizedType getType(Class<T> clazz) {
        return new ParameterizedType() {

            @Override
            public Type[] getActualTypeArguments() {
                return new Type[]{clazz};
            }

            @Override
            public Type getRawType() {
                return Response.class;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }

    @Deprecated
    public <T> ApiResult<T> createObj(Class<T> clazz) {
        return new ApiResult<>((HundunResult<HundunError, String>) this).map(__ -> {
            return GsonUtils.fromJson(__, clazz);
        });
    }


    /**
     * Wraps this as an ApiResult without checking that the left side is a HundunError.
     */
    public ApiResult<R> create() {
        return new ApiResult<>((HundunResult<HundunError, R>) this);
    }


    /**
     * Unwraps a top-level result key: {"result":{"n":1}} gives {"n":1.0}, because a plain Gson
     * parse into Map reads numbers as Double. A body without result is re-serialized whole.
     */
    @Deprecated
    public HundunResult<HundunError, String> formatResult() {
        return ((HundunResult<HundunError, String>) this).map(right -> {
            Gson gson = new Gson();
            Map map = gson.fromJson(right, Map.class);
            if (map.containsKey("result")) {
                return gson.toJson(map.get("result"));
            }

            return gson.toJson(map);
        });
    }
}
