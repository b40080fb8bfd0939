/**
 * Holds four public static, non-final ints whose values run from 0x7f0b0000 for menu1 to
 * 0x7f0b0003 for menu4.
 */
public final class Menu {
    public static int menu1=0x7f0b0000;
    public static int menu2=0x7f0b0001;
    public static int menu3=0x7f0b0002;
    public static int menu4=0x7f0b0003;
}
