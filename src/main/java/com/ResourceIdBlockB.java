/*
 * Holds ten int identifiers in ascending order: each resourceN equals 0x7f040000 + (N - 1), so
 * resource1 is 0x7f040000 and resource10 is 0x7f040009.
 */
package com;

/**
 * Resource identifiers.
 */
public final class ResourceIdBlockB {

    public static int resource1 = 0x7f040000;
    public static int resource2 = 0x7f040001;
    public static int resource3 = 0x7f040002;
    public static int resource4 = 0x7f040003;
    public static int resource5 = 0x7f040004;
    public static int resource6 = 0x7f040005;
    public static int resource7 = 0x7f040006;
    public static int resource8 = 0x7f040007;
    public static int resource9 = 0x7f040008;
    public static int resource10 = 0x7f040009;
}
