/**
 * Holds 98 integer values as public static, non-final fields that other code reads by name. Each
 * field gets its hex literal when the class initialises. Every value shares the upper 16 bits
 * 0x7f06, which differ from the upper halves used by the other tables in this program, so a value
 * from this table never equals one from those.
 */
public final class Dimen {
    public static int dimen1=0x7f06000c;
    public static int dimen2=0x7f06000d;
    /**
     * Field number and value disagree here: dimen3 holds low part 0x01 while dimen1 holds 0x0c. A
     * value cannot be derived from the index in its name.
     */
    public static int dimen3=0x7f060001;
    public static int dimen4=0x7f06000e;
    public static int dimen5=0x7f06000f;
    /**
     * From here the values climb by one: dimen6 to dimen9 hold 0x7f060015 to 0x7f060018. dimen10
     * then drops to 0x7f060002 before dimen11 resumes the run at 0x7f060019.
     */
    public static int dimen6=0x7f060015;
    public static int dimen7=0x7f060016;
    public static int dimen8=0x7f060017;
    public static int dimen9=0x7f060018;
    public static int dimen10=0x7f060002;
    public static int dimen11=0x7f060019;
    public static int dimen12=0x7f06001a;
    public static int dimen13=0x7f06001b;
    public static int dimen14=0x7f06001c;
    public static int dimen15=0x7f06001d;
    public static int dimen16=0x7f06001e;
    public static int dimen17=0x7f06001f;
    /**
     * dimen18 holds the smallest value in the table, 0x7f060000, which is 2131099648 in decimal.
     */
    public static int dimen18=0x7f060000;
    public static int dimen19=0x7f060020;
    public static int dimen20=0x7f060021;
    public static int dimen21=0x7f060022;
    public static int dimen22=0x7f060023;
    public static int dimen23=0x7f060024;
    public static int dimen24=0x7f060005;
    public static int dimen25=0x7f060025;
    public static int dimen26=0x7f060026;
    public static int dimen27=0x7f060027;
    public static int dimen28=0x7f060006;
    public static int dimen29=0x7f060007;
    public static int dimen30=0x7f060008;
    public static int dimen31=0x7f060009;
    public static int dimen32=0x7f060028;
    public static int dimen33=0x7f060029;
    public static int dimen34=0x7f06000a;
    public static int dimen35=0x7f06000b;
    public static int dimen36=0x7f06002a;
    public static int dimen37=0x7f06002b;
    public static int dimen38=0x7f06002c;
    public static int dimen39=0x7f06002d;
    public static int dimen40=0x7f06002e;
    public static int dimen41=0x7f06002f;
    public static int dimen42=0x7f060030;
    public static int dimen43=0x7f060031;
    public static int dimen44=0x7f060032;
    public static int dimen45=0x7f060033;
    public static int dimen46=0x7f060034;
    public static int dimen47=0x7f060035;
    public static int dimen48=0x7f060036;
    public static int dimen49=0x7f060037;
    public static int dimen50=0x7f060038;
    public static int dimen51=0x7f060039;
    public static int dimen52=0x7f06003a;
    public static int dimen53=0x7f06003b;
    public static int dimen54=0x7f06003c;
    public static int dimen55=0x7f06003d;
    /**
     * dimen56 breaks the ascending run of its neighbours with 0x7f060011. The values around it,
     * dimen55 at 0x7f06003d and dimen57 at 0x7f06003e, stay consecutive.
     */
    public static int dimen56=0x7f060011;
    public static int dimen57=0x7f06003e;
    public static int dimen58=0x7f06003f;
    public static int dimen59=0x7f060040;
    public static int dimen60=0x7f060041;
    public static int dimen61=0x7f060042;
    public static int dimen62=0x7f060043;
    public static int dimen63=0x7f060044;
    public static int dimen64=0x7f060045;
    public static int dimen65=0x7f060046;
    public static int dimen66=0x7f060047;
    public static int dimen67=0x7f060048;
    public static int dimen68=0x7f060049;
    public static int dimen69=0x7f06004a;
    public static int dimen70=0x7f06004b;
    public static int dimen71=0x7f06004c;
    public static int dimen72=0x7f060003;
    public static int dimen73=0x7f06004d;
    public static int dimen74=0x7f060004;
    public static int dimen75=0x7f06004e;
    public static int dimen76=0x7f06004f;
    public static int dimen77=0x7f060050;
    public static int dimen78=0x7f060051;
    public static int dimen79=0x7f060052;
    public static int dimen80=0x7f060053;
    public static int dimen81=0x7f060054;
    public static int dimen82=0x7f060055;
    public static int dimen83=0x7f060056;
    public static int dimen84=0x7f060057;
    public static int dimen85=0x7f060058;
    public static int dimen86=0x7f060059;
    public static int dimen87=0x7f060012;
    public static int dimen88=0x7f06005a;
    public static int dimen89=0x7f06005b;
    public static int dimen90=0x7f060013;
    public static int dimen91=0x7f060014;
    public static int dimen92=0x7f06005c;
    public static int dimen93=0x7f060010;
    public static int dimen94=0x7f06005d;
    public static int dimen95=0x7f06005e;
    public static int dimen96=0x7f06005f;
    public static int dimen97=0x7f060060;
    /**
     * dimen98 holds the largest value, 0x7f060061, which is 2131099648 + 97 = 2131099745 in
     * decimal. Every field in the table lies between this and dimen18's 0x7f060000.
     */
    public static int dimen98=0x7f060061;
}
