/**
 * Holds five public static, non-final ints, id1 to id5, set in order to 0x7f080000 through
 * 0x7f080004.
 */
public final class Id {
    public static int id1=0x7f080000;
    public static int id2=0x7f080001;
    public static int id3=0x7f080002;
    public static int id4=0x7f080003;
    public static int id5=0x7f080004;
}
