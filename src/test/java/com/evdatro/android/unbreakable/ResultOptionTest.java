/*
 * Pins down how Result and Option behave. trying catches a throw into a left. map and flatMap act
 * on a right and leave a left alone, while mapLeft acts only on a left. flatten and mapN give the
 * first left in argument order, and Option is none exactly for null. Each check reads values back
 * through leftValue, rightValue or unsafeGet, and the first two return Options themselves.
 */
package com.evdatro.android.unbreakable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Test;

/**
 * The rules of Result (left is the error) and Option that the callers rely on.
 */
public class ResultOptionTest {

    @Test
    public void tryingTurnsAThrowIntoALeftAndAValueIntoARight() {
        IOException io = new IOException("disk");
        Result<Throwable, String> failed = Result.trying(() -> {
            throw io;
        });
        assertTrue(failed.isLeft());
        // assertSame checks that the left holds the very exception that was thrown.
        assertSame(io, failed.leftValue().unsafeGet());
        assertTrue(failed.rightValue().isNone());

        // The explicit type arguments fix the left type to Exception for this call.
        Result<Exception, String> ok = Result.<Exception, String>trying(() -> "v");
        assertTrue(ok.isRight());
        assertEquals("v", ok.rightValue().unsafeGet());
        assertTrue(ok.leftValue().isNone());
    }

    @Test
    public void rightSideOperationsSkipALeftAndMapLeftOnlyTouchesALeft() {
        Result<String, Integer> left = Result.liftLeft("e");
        int[] calls = {0};
        // calls counts how many lambdas ran; on a left neither map nor flatMap runs, so it stays
        // at 0.
        Result<String, Integer> afterLeft = left.map(x -> ++calls[0]).flatMap(x -> Result.lift(++calls[0]));
        assertEquals(0, calls[0]);
        assertEquals("e", afterLeft.leftValue().unsafeGet());
        assertEquals("E", left.mapLeft(String::toUpperCase).leftValue().unsafeGet());
        // On a left, getOrElse returns the supplier's 7, and recoverM below replaces the left with
        // the right 9.
        assertEquals(Integer.valueOf(7), left.getOrElse(() -> 7));
        assertEquals(Integer.valueOf(9), left.recoverM(() -> Result.lift(9)).rightValue().unsafeGet());

        Result<String, Integer> right = Result.lift(2);
        // mapLeft leaves a right alone, so map gives 2 + 1 = 3.
        assertEquals(Integer.valueOf(3), right.mapLeft(e -> "x").map(x -> x + 1).rightValue().unsafeGet());
        // flatMap can turn a right into a left.
        assertEquals("bad", right.flatMap(x -> Result.<String, Integer>liftLeft("bad")).leftValue().unsafeGet());
        // A right that holds null stays a right; only its value is absent.
        Result<String, Object> none = Result.liftRight(null);
        assertTrue(none.isRight());
        assertTrue(none.rightValue().isNone());
    }

    @Test
    public void flattenAndMapNGiveTheFirstLeft() {
        Result<String, Result<String, Integer>> inner = Result.lift(Result.liftLeft("inner"));
        assertEquals("inner", Result.flatten(inner).leftValue().unsafeGet());
        assertEquals(Integer.valueOf(5), Result.flatten(Result.<String, Result<String, Integer>>lift(Result.lift(5))).rightValue().unsafeGet());

        Result<String, Integer> a = Result.lift(1);
        Result<String, Integer> b = Result.liftLeft("b");
        Result<String, Integer> c = Result.liftLeft("c");
        // With a right followed by lefts "b" and "c", map3 gives "b", the first left in argument
        // order.
        assertEquals("b", Result.map3(a, b, c, (x, y, z) -> x).leftValue().unsafeGet());
        assertEquals(Integer.valueOf(3), Result.map2(a, Result.lift(2), Integer::sum).rightValue().unsafeGet());
    }

    @Test
    public void optionIsNoneExactlyForNull() {
        assertTrue(Option.lift(null).isNone());
        // Mapping to null yields none, not an Option that holds null.
        assertTrue(Option.lift("a").map(x -> (String) null).isNone());
        assertEquals("b", Option.<String>none().getOrElse(() -> "b"));
        assertEquals(Integer.valueOf(1), Option.flatten(Option.lift(Option.lift(1))).unsafeGet());
        assertTrue(Option.flatten(Option.lift(Option.none())).isNone());
        // A single none makes map2 none; with two values it combines them, giving 1 + 2 = 3.
        assertTrue(Option.map2(Option.lift(1), Option.<Integer>none(), Integer::sum).isNone());
        assertEquals(Integer.valueOf(3), Option.map2(Option.lift(1), Option.lift(2), Integer::sum).unsafeGet());

        // toResult turns none into a left taken from the supplier; OptionToResultMTL.toResult does
        // the same as a static call and gives the right 4 for a present value.
        assertEquals("missing", Option.<Integer>none().toResult(() -> "missing").leftValue().unsafeGet());
        assertEquals(Integer.valueOf(4), OptionToResultMTL.<String, Integer>toResult(Option.lift(4), () -> "missing").rightValue().unsafeGet());
        assertFalse(OptionToResultMTL.<String, Integer>toResult(Option.none(), () -> "missing").isRight());
    }
}
