/**
 * Holds 109 integer values as public static, non-final fields that other code reads by name. Every
 * value shares the upper 16 bits 0x7f0a and is set from its hex literal when the class
 * initialises. The low bits follow no order tied to the field number, so each value must be read
 * from its field rather than computed.
 */
public final class Strings {
    /**
     * string1 = 0x7f0a0059 is 2131361792 + 89 = 2131361881 in decimal, far from the table's start
     * even though it is the first field declared.
     */
    public static int string1=0x7f0a0059;
    public static int string2=0x7f0a0047;
    /**
     * string3 holds the smallest value in the table, 0x7f0a0000, which is 2131361792 in decimal.
     */
    public static int string3=0x7f0a0000;
    public static int string4=0x7f0a0046;
    public static int string5=0x7f0a0042;
    public static int string6=0x7f0a0001;
    public static int string7=0x7f0a0025;
    public static int string8=0x7f0a0024;
    public static int string9=0x7f0a0056;
    public static int string10=0x7f0a0048;
    public static int string11=0x7f0a005d;
    public static int string12=0x7f0a0057;
    public static int string13=0x7f0a0002;
    public static int string14=0x7f0a0003;
    public static int string15=0x7f0a0044;
    public static int string16=0x7f0a0043;
    public static int string17=0x7f0a0026;
    public static int string18=0x7f0a0058;
    public static int string19=0x7f0a0066;
    public static int string20=0x7f0a0027;
    public static int string21=0x7f0a0013;
    public static int string22=0x7f0a003b;
    public static int string23=0x7f0a001d;
    public static int string24=0x7f0a001a;
    public static int string25=0x7f0a0022;
    public static int string26=0x7f0a002e;
    public static int string27=0x7f0a005a;
    public static int string28=0x7f0a003e;
    public static int string29=0x7f0a0062;
    public static int string30=0x7f0a001e;
    public static int string31=0x7f0a0031;
    public static int string32=0x7f0a0038;
    public static int string33=0x7f0a0037;
    public static int string34=0x7f0a0045;
    public static int string35=0x7f0a002a;
    public static int string36=0x7f0a000c;
    public static int string37=0x7f0a0049;
    public static int string38=0x7f0a001b;
    /**
     * string39 holds the largest value, 0x7f0a006c, which is 108 above the table's base of
     * 0x7f0a0000.
     */
    public static int string39=0x7f0a006c;
    public static int string40=0x7f0a0028;
    public static int string41=0x7f0a003d;
    public static int string42=0x7f0a0004;
    public static int string43=0x7f0a000d;
    public static int string44=0x7f0a002c;
    public static int string45=0x7f0a0067;
    public static int string46=0x7f0a001f;
    public static int string47=0x7f0a0029;
    public static int string48=0x7f0a0063;
    public static int string49=0x7f0a0068;
    public static int string50=0x7f0a006a;
    public static int string51=0x7f0a0009;
    public static int string52=0x7f0a002b;
    public static int string53=0x7f0a005c;
    public static int string54=0x7f0a001c;
    /**
     * Assigning a new value to one of these fields changes it for every reader in the program,
     * because each field is a single piece of static state shared by all its users.
     */
    public static int string55=0x7f0a0014;
    public static int string56=0x7f0a0020;
    public static int string57=0x7f0a000e;
    public static int string58=0x7f0a000a;
    public static int string59=0x7f0a0064;
    public static int string60=0x7f0a005f;
    public static int string61=0x7f0a005e;
    public static int string62=0x7f0a0030;
    public static int string63=0x7f0a0005;
    public static int string64=0x7f0a0006;
    public static int string65=0x7f0a0040;
    public static int string66=0x7f0a0065;
    public static int string67=0x7f0a0060;
    public static int string68=0x7f0a0015;
    public static int string69=0x7f0a0036;
    public static int string70=0x7f0a0032;
    public static int string71=0x7f0a0033;
    /**
     * string72 to string82 take eleven of the twelve values from 0x7f0a004a to 0x7f0a0055, in
     * mixed order. The twelfth, 0x7f0a0052, belongs to string94 further down.
     */
    public static int string72=0x7f0a004b;
    public static int string73=0x7f0a004a;
    public static int string74=0x7f0a004c;
    public static int string75=0x7f0a0051;
    public static int string76=0x7f0a004d;
    public static int string77=0x7f0a0053;
    public static int string78=0x7f0a004e;
    public static int string79=0x7f0a004f;
    public static int string80=0x7f0a0050;
    public static int string81=0x7f0a0054;
    public static int string82=0x7f0a0055;
    public static int string83=0x7f0a003f;
    public static int string84=0x7f0a000f;
    public static int string85=0x7f0a0010;
    public static int string86=0x7f0a0011;
    public static int string87=0x7f0a002f;
    public static int string88=0x7f0a0007;
    public static int string89=0x7f0a0016;
    public static int string90=0x7f0a0017;
    public static int string91=0x7f0a0018;
    public static int string92=0x7f0a005b;
    public static int string93=0x7f0a0041;
    /**
     * string94 = 0x7f0a0052 completes the run 0x7f0a004a to 0x7f0a0055 held mostly by string72 to
     * string82.
     */
    public static int string94=0x7f0a0052;
    public static int string95=0x7f0a000b;
    public static int string96=0x7f0a006b;
    public static int string97=0x7f0a0069;
    public static int string98=0x7f0a0035;
    public static int string99=0x7f0a0034;
    public static int string100=0x7f0a0061;
    public static int string101=0x7f0a002d;
    public static int string102=0x7f0a003c;
    public static int string103=0x7f0a003a;
    public static int string104=0x7f0a0023;
    public static int string105=0x7f0a0039;
    public static int string106=0x7f0a0008;
    public static int string107=0x7f0a0012;
    public static int string108=0x7f0a0021;
    public static int string109=0x7f0a0019;
}
