/**
 * Resource id values kept in non-final fields.
 */
public final class IdResourceIds {
    /**
     * Holds 82 int values in public static non-final fields and has no methods. Each read loads
     * the current field value, and the literals are assigned when the class is first initialized.
     * Any code can overwrite a value for every later reader, with no synchronization. Values do
     * not rise in the order of the fields' numeric suffixes.
     */
    public static int id_1 = 2131296315;
    public static int id_2 = 2131296316;
    public static int id_3 = 2131296317;
    public static int id_4 = 2131296318;
    public static int id_5 = 2131296319;
    public static int id_6 = 2131296320;
    public static int id_7 = 2131296321;
    /**
     * id_8 holds 2131296257, far below id_7's 2131296321. id_14 to id_16 and id_26 to id_59
     * continue that lower run, while id_9 to id_13 and id_17 to id_25 continue the higher one.
     */
    public static int id_8 = 2131296257;
    public static int id_9 = 2131296322;
    public static int id_10 = 2131296323;
    public static int id_11 = 2131296324;
    public static int id_12 = 2131296325;
    public static int id_13 = 2131296326;
    public static int id_14 = 2131296258;
    public static int id_15 = 2131296259;
    public static int id_16 = 2131296260;
    public static int id_17 = 2131296327;
    public static int id_18 = 2131296328;
    public static int id_19 = 2131296329;
    public static int id_20 = 2131296330;
    public static int id_21 = 2131296331;
    public static int id_22 = 2131296332;
    public static int id_23 = 2131296333;
    public static int id_24 = 2131296334;
    public static int id_25 = 2131296335;
    public static int id_26 = 2131296261;
    public static int id_27 = 2131296262;
    public static int id_28 = 2131296263;
    public static int id_29 = 2131296264;
    public static int id_30 = 2131296265;
    public static int id_31 = 2131296266;
    public static int id_32 = 2131296267;
    public static int id_33 = 2131296268;
    public static int id_34 = 2131296269;
    public static int id_35 = 2131296270;
    public static int id_36 = 2131296271;
    public static int id_37 = 2131296272;
    public static int id_38 = 2131296273;
    public static int id_39 = 2131296274;
    public static int id_40 = 2131296275;
    public static int id_41 = 2131296276;
    public static int id_42 = 2131296277;
    public static int id_43 = 2131296278;
    public static int id_44 = 2131296279;
    public static int id_45 = 2131296280;
    public static int id_46 = 2131296281;
    public static int id_47 = 2131296282;
    public static int id_48 = 2131296283;
    public static int id_49 = 2131296284;
    public static int id_50 = 2131296285;
    public static int id_51 = 2131296286;
    public static int id_52 = 2131296287;
    public static int id_53 = 2131296288;
    public static int id_54 = 2131296289;
    public static int id_55 = 2131296290;
    public static int id_56 = 2131296291;
    public static int id_57 = 2131296292;
    public static int id_58 = 2131296293;
    public static int id_59 = 2131296294;
    /**
     * id_60 holds 2131296256, one below id_8's 2131296257, which is the lowest value declared
     * before it, so the smallest number here sits mid-class.
     */
    public static int id_60 = 2131296256;
    public static int id_61 = 2131296295;
    public static int id_62 = 2131296296;
    public static int id_63 = 2131296297;
    public static int id_64 = 2131296298;
    public static int id_65 = 2131296299;
    public static int id_66 = 2131296300;
    public static int id_67 = 2131296301;
    public static int id_68 = 2131296302;
    public static int id_69 = 2131296303;
    public static int id_70 = 2131296304;
    public static int id_71 = 2131296305;
    public static int id_72 = 2131296306;
    public static int id_73 = 2131296307;
    public static int id_74 = 2131296308;
    public static int id_75 = 2131296309;
    public static int id_76 = 2131296310;
    public static int id_77 = 2131296311;
    public static int id_78 = 2131296312;
    /**
     * id_79 and id_80 hold 2131296336 and 2131296337, continuing the higher run that id_25 ended
     * at 2131296335. They are declared between id_78 and id_81, whose values of 2131296312 and
     * 2131296313 belong to the lower run.
     */
    public static int id_79 = 2131296336;
    public static int id_80 = 2131296337;
    public static int id_81 = 2131296313;
    public static int id_82 = 2131296314;
}
