/**
 * Holds 33 integer values in public static, non-final fields that other code reads by name. Each
 * is set from a hex literal, all sharing the upper 16 bits 0x7f05, when the class initialises, and
 * any class may reassign them.
 */
public final class Color2 {
    public static int color1=0x7f050000;
    public static int color2=0x7f050001;
    public static int color3=0x7f050002;
    public static int color4=0x7f050003;
    public static int color5=0x7f050004;
    public static int color6=0x7f050005;
    public static int color7=0x7f050006;
    public static int color8=0x7f050007;
    public static int color9=0x7f050008;
    public static int color10=0x7f050009;
    /**
     * The values do not follow field order. color1 to color10 take 0x7f050000 to 0x7f050009, and
     * color11 to color22 take 0x7f050015 to 0x7f050020. color23 to color33 then fill the gap from
     * 0x7f05000a to 0x7f050014.
     */
    public static int color11=0x7f050015;
    public static int color12=0x7f050016;
    public static int color13=0x7f050017;
    public static int color14=0x7f050018;
    public static int color15=0x7f050019;
    public static int color16=0x7f05001a;
    public static int color17=0x7f05001b;
    public static int color18=0x7f05001c;
    public static int color19=0x7f05001d;
    public static int color20=0x7f05001e;
    public static int color21=0x7f05001f;
    public static int color22=0x7f050020;
    public static int color23=0x7f05000a;
    public static int color24=0x7f05000b;
    public static int color25=0x7f05000c;
    public static int color26=0x7f05000d;
    public static int color27=0x7f05000e;
    public static int color28=0x7f05000f;
    public static int color29=0x7f050010;
    public static int color30=0x7f050011;
    public static int color31=0x7f050012;
    public static int color32=0x7f050013;
    public static int color33=0x7f050014;
}
