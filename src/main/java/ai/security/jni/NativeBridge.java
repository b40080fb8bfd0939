/*
 * Declares native methods that differ only in return type. Each caller picks the one matching the
 * value it expects, and for the object-returning form it casts the result itself.
 */
package ai.security.jni;

// Native dispatch: the first argument selects the routine.
public class NativeBridge {
    public static native void v(int sel, Object... args);

    public static native long j(int sel, Object... args);

    public static native int i(int sel, Object... args);

    public static native double d(int sel, Object... args);

    public static native float f(int sel, Object... args);

    public static native byte b(int sel, Object... args);

    public static native char c(int sel, Object... args);

    public static native short s(int sel, Object... args);

    public static native boolean z(int sel, Object... args);

    public static native Object l(int sel, Object... args);
}
