/*
 * Wraps a Java list in an unmodifiable view and offers functional operations on it. Each operation
 * that changes content builds a new list and returns a new AList, so an instance's contents do not
 * change through its own methods. The with() factories copy the given collection and turn null
 * into an empty list. fold and foldWithIndex walk the list in order and underlie the join helpers.
 */
package com.evdatro.android.unbreakable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

public final class AList<A> {
    private final List<A> inner;

    // stop developers from using such constructor

    // 阻止开发直接使用此构造
    private AList(List<A> inner) {
        // A null list becomes an empty one, which is how empty() is built.
        if (inner == null) {
            this.inner = Collections.unmodifiableList(new ArrayList<>());
        } else {
            this.inner = Collections.unmodifiableList(inner);
        }

    }

    // liftA

    public static <A> AList<A> lift(A t) {
        List<A> ar = new ArrayList<>();
        // The value is added even when null, unlike append, which ignores a null element.
        ar.add(t);
        return new AList<>(Collections.unmodifiableList(ar));
    }

    public static <A> AList<A> with(Collection<A> as) {
        if (as == null) {
            return empty();
        } else {
            // 防止也会受外面的更改影响
            List<A> inner = new LinkedList<>(as);
            return new AList<A>(inner);
        }

    }

    //safe version
    //防止 List<A> 没有初始化，直接为NULL 的情况
    public static <A> AList<A> with(A[] arr) {
        if (arr == null) {
            return empty();
        }
        return with(Arrays.asList(arr));
    }

    public static <A> AList<A> empty() {
        return new AList<A>(null);
    }

    /**
     * Each call copies the list into a new LinkedList and with() copies it once more, so n appends
     * take time quadratic in n.
     */
    public AList<A> append(A a) {
        if (a != null) {
            List<A> temp = new LinkedList<>(inner);
            temp.add(a);
            return with(temp);
        }
        return this;
    }

    public AList<A> append(AList<A> a) {
        if (a != null) {
            List<A> temp = new LinkedList<>(inner);
            temp.addAll(a.inner);
            return with(temp);
        }
        return this;
    }

    public List<A> asImmutableJavaList() {
        return inner;
    }

    /**
     * Elements the comparator treats as equal collapse into one, and the set follows comparator
     * order, not list order.
     */
    public Set<A> asImmutableJavaTreeSet(Comparator<A> comparator) {
        TreeSet<A> ts = new TreeSet<>(comparator);
        ts.addAll(inner);
        return Collections.unmodifiableSet(ts);
    }

    /**
     * Duplicates by equals and hashCode are dropped, and list order is lost.
     */
    public Set<A> asImmutableJavaSet() {
        Set<A> s = new HashSet<>();
        s.addAll(inner);
        return Collections.unmodifiableSet(s);
    }


    public void foreach(Satan<A> satan) {
        for (A a : inner) {
            satan.engulf(a);
        }
    }
    // functor

    public <B> AList<B> map(Function1<A, B> fun) {
        List<B> result = new LinkedList<>();
        for (A a : inner) {
            result.add(fun.apply(a));
        }
        return new AList<>(result);
    }

    // flatmap

    public <B> AList<B> flatMap(Function1<A, AList<B>> fun) {
        // Each element maps to an AList and the results are concatenated in order: [1, 2] with x
        // -> [x, x] gives [1, 1, 2, 2].
        return flatten(map(fun));
    }

    public static <A> AList<A> flatten(AList<AList<A>> list) {
        Objects.requireNonNull(list, "Flatten List should not be null");
        List<A> result = new LinkedList<>();
        for (AList<A> aa : list.inner) {
            result.addAll(aa.inner);
        }
        return new AList<>(result);
    }

    // head & tail

    public Option<A> head() {
        return inner.isEmpty() ? Option.none() : Option.lift(inner.get(0));
    }

    public A unsafeHead() {
        return head().unsafeGet();
    }

    /**
     * Returns the last element, not the rest of the list: for [a, b, c] it gives c.
     */
    public Option<A> tail() {
        return inner.isEmpty() ? Option.none() : Option.lift(inner.get(inner.size() - 1));
    }

    public A unsafeTail() {
        return tail().unsafeGet();
    }

    // property

    public int size() {
        return inner.size();
    }

    // check if list is empty or not

    public boolean isEmpty() {
        return inner.isEmpty();
    }

    public boolean nonEmpty() {
        return !isEmpty();
    }

    // exists

    public Boolean exists(Function1<A, Boolean> predict) {
        // Stops at the first element the predicate accepts.
        for (A a : inner) {
            if (predict.apply(a))
                return true;
        }
        return false;
    }

    // catamorphism,folding
    // fold(z)(f) === t1 -> ( ... -> ( tn -> z))
    public <B> B fold(Jesus<B> z, Function2<A, B, B> func) {
        B temp = z.generate();
        for (A a : inner) {
            // Elements are visited first to last, each receiving the accumulator built so far: [1,
            // 2, 3] with z = 0 and f = (a, acc) -> acc * 10 + a gives 123.
            temp = func.apply(a, temp);
        }
        return temp;
    }

    // catamorphism,folding with index
    // foldWithIndex(z)(f) === t1 -> ( ... -> ( tn -> z))
    public <B> B foldWithIndex(Jesus<B> z, Function3<Integer, A, B, B> func) {
        B temp = z.generate();
        int index = 0;
        for (A a : inner) {
            temp = func.apply(index++, a, temp);
        }
        return temp;
    }

    // filter

    public AList<A> filter(Function1<A, Boolean> predict) {
        List<A> temp = new LinkedList<>();
        for (A a : inner) {
            if (predict.apply(a))
                temp.add(a);
        }
        return with(temp);
    }

    // join

    public static String join(AList<String> list, String joiner) {
        // An empty accumulator marks the first element, so ["a", "b"] with "," gives "a,b".
        return list.fold(() -> "", (x, acc) -> acc.length() == 0 ? x : acc + joiner + x);
    }

    // join with index
    public static String join(AList<String> list, Function1<Integer, String> joiner) {
        // The joiner is asked for a separator before each element after the first, using that
        // element's index: ["a", "b", "c"] with i -> "" + i gives "a1b2c".
        return list.foldWithIndex(() -> "", (idx, x, acc) -> idx == 0 ? x : acc + joiner.apply(idx) + x);
    }


}
