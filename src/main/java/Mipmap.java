/**
 * Holds ten public static, non-final ints in field order, mipmapN being 0x7f040000 + (N - 1), so
 * mipmap10 is 0x7f040009. Any class may reassign them.
 */
public final class Mipmap {
    public static int mipmap1=0x7f040000;
    public static int mipmap2=0x7f040001;
    public static int mipmap3=0x7f040002;
    public static int mipmap4=0x7f040003;
    public static int mipmap5=0x7f040004;
    public static int mipmap6=0x7f040005;
    public static int mipmap7=0x7f040006;
    public static int mipmap8=0x7f040007;
    public static int mipmap9=0x7f040008;
    public static int mipmap10=0x7f040009;
}
