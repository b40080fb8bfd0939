/**
 * Declares one public static int with no initialiser, so it reads as 0 until some code assigns it.
 */
public final class Styleable {
    public static int styleable1;
}
