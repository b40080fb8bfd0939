/**
 * Holds 95 integer values in public static, non-final fields that other code reads by name. Each
 * is initialised from a hex literal with upper 16 bits 0x7f02 when the class first initialises.
 * For most of the table the value tracks the field number, and the last four fields break that
 * pattern.
 */
public final class Drawable2 {
    /**
     * drawable1 holds 0x7f020000, which is 2130837504 in decimal. For drawableN with N up to 91
     * the value is 0x7f020000 + (N - 1); drawable50, for example, is 0x7f020000 + 49 = 0x7f020031.
     */
    public static int drawable1=0x7f020000;
    public static int drawable2=0x7f020001;
    public static int drawable3=0x7f020002;
    public static int drawable4=0x7f020003;
    public static int drawable5=0x7f020004;
    public static int drawable6=0x7f020005;
    public static int drawable7=0x7f020006;
    public static int drawable8=0x7f020007;
    public static int drawable9=0x7f020008;
    public static int drawable10=0x7f020009;
    public static int drawable11=0x7f02000a;
    public static int drawable12=0x7f02000b;
    public static int drawable13=0x7f02000c;
    public static int drawable14=0x7f02000d;
    public static int drawable15=0x7f02000e;
    public static int drawable16=0x7f02000f;
    public static int drawable17=0x7f020010;
    public static int drawable18=0x7f020011;
    public static int drawable19=0x7f020012;
    public static int drawable20=0x7f020013;
    public static int drawable21=0x7f020014;
    public static int drawable22=0x7f020015;
    public static int drawable23=0x7f020016;
    public static int drawable24=0x7f020017;
    public static int drawable25=0x7f020018;
    public static int drawable26=0x7f020019;
    public static int drawable27=0x7f02001a;
    public static int drawable28=0x7f02001b;
    public static int drawable29=0x7f02001c;
    public static int drawable30=0x7f02001d;
    public static int drawable31=0x7f02001e;
    public static int drawable32=0x7f02001f;
    public static int drawable33=0x7f020020;
    public static int drawable34=0x7f020021;
    public static int drawable35=0x7f020022;
    public static int drawable36=0x7f020023;
    public static int drawable37=0x7f020024;
    public static int drawable38=0x7f020025;
    public static int drawable39=0x7f020026;
    public static int drawable40=0x7f020027;
    public static int drawable41=0x7f020028;
    public static int drawable42=0x7f020029;
    public static int drawable43=0x7f02002a;
    public static int drawable44=0x7f02002b;
    public static int drawable45=0x7f02002c;
    public static int drawable46=0x7f02002d;
    public static int drawable47=0x7f02002e;
    public static int drawable48=0x7f02002f;
    public static int drawable49=0x7f020030;
    public static int drawable50=0x7f020031;
    public static int drawable51=0x7f020032;
    public static int drawable52=0x7f020033;
    public static int drawable53=0x7f020034;
    public static int drawable54=0x7f020035;
    public static int drawable55=0x7f020036;
    public static int drawable56=0x7f020037;
    public static int drawable57=0x7f020038;
    public static int drawable58=0x7f020039;
    public static int drawable59=0x7f02003a;
    public static int drawable60=0x7f02003b;
    public static int drawable61=0x7f02003c;
    public static int drawable62=0x7f02003d;
    public static int drawable63=0x7f02003e;
    public static int drawable64=0x7f02003f;
    public static int drawable65=0x7f020040;
    public static int drawable66=0x7f020041;
    public static int drawable67=0x7f020042;
    public static int drawable68=0x7f020043;
    public static int drawable69=0x7f020044;
    public static int drawable70=0x7f020045;
    public static int drawable71=0x7f020046;
    public static int drawable72=0x7f020047;
    public static int drawable73=0x7f020048;
    public static int drawable74=0x7f020049;
    public static int drawable75=0x7f02004a;
    public static int drawable76=0x7f02004b;
    public static int drawable77=0x7f02004c;
    public static int drawable78=0x7f02004d;
    public static int drawable79=0x7f02004e;
    public static int drawable80=0x7f02004f;
    public static int drawable81=0x7f020050;
    public static int drawable82=0x7f020051;
    public static int drawable83=0x7f020052;
    public static int drawable84=0x7f020053;
    public static int drawable85=0x7f020054;
    public static int drawable86=0x7f020055;
    public static int drawable87=0x7f020056;
    public static int drawable88=0x7f020057;
    public static int drawable89=0x7f020058;
    public static int drawable90=0x7f020059;
    /**
     * drawable91 = 0x7f02005a = 0x7f020000 + 90 is the last field that follows the N - 1 pattern.
     */
    public static int drawable91=0x7f02005a;
    /**
     * drawable92 and drawable93 take 0x7f02005d and 0x7f02005e, skipping two values. Adding N - 1
     * gives a different result above N = 91; for drawable92 it gives 0x7f02005b, not 0x7f02005d.
     */
    public static int drawable92=0x7f02005d;
    public static int drawable93=0x7f02005e;
    /**
     * drawable94 and drawable95 fill the skipped 0x7f02005b and 0x7f02005c. The table's 95 values
     * therefore cover 0x7f020000 to 0x7f02005e with no gap and no repeat.
     */
    public static int drawable94=0x7f02005b;
    public static int drawable95=0x7f02005c;
}
