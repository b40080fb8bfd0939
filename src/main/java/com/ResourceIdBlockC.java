/*
 * Holds 109 int identifiers as public static fields, which the static initializer sets on first
 * use of ResourceIdBlockC. All share the high 16 bits 0x7f0a, and the low 16 bits take each value
 * from 0x0000 to 0x006c exactly once, in an order unrelated to the field number N. The high half
 * differs from the 0x7f07 and 0x7f04 used by the other two blocks, so no identifier here equals
 * one in either of them.
 */
package com;

/**
 * Resource identifiers.
 */
public final class ResourceIdBlockC {

    /**
     * resource1 through resource10 share their names with fields in ResourceIdBlockB but hold
     * other values. For example, ResourceIdBlockB.resource1 is 0x7f040000, while this resource1 is
     * 0x7f0a0059. Callers must qualify such names by class, because static-importing both classes
     * makes an unqualified resource1 ambiguous.
     */
    public static int resource1 = 0x7f0a0059;
    public static int resource2 = 0x7f0a0047;
    /**
     * resource3 holds the lowest value, 0x7f0a0000. The int itself is not zero, because the high
     * half is set.
     */
    public static int resource3 = 0x7f0a0000;
    public static int resource4 = 0x7f0a0046;
    public static int resource5 = 0x7f0a0042;
    public static int resource6 = 0x7f0a0001;
    public static int resource7 = 0x7f0a0025;
    public static int resource8 = 0x7f0a0024;
    public static int resource9 = 0x7f0a0056;
    public static int resource10 = 0x7f0a0048;
    public static int resource11 = 0x7f0a005d;
    public static int resource12 = 0x7f0a0057;
    public static int resource13 = 0x7f0a0002;
    public static int resource14 = 0x7f0a0003;
    public static int resource15 = 0x7f0a0044;
    public static int resource16 = 0x7f0a0043;
    public static int resource17 = 0x7f0a0026;
    public static int resource18 = 0x7f0a0058;
    public static int resource19 = 0x7f0a0066;
    public static int resource20 = 0x7f0a0027;
    public static int resource21 = 0x7f0a0013;
    public static int resource22 = 0x7f0a003b;
    public static int resource23 = 0x7f0a001d;
    public static int resource24 = 0x7f0a001a;
    public static int resource25 = 0x7f0a0022;
    public static int resource26 = 0x7f0a002e;
    public static int resource27 = 0x7f0a005a;
    public static int resource28 = 0x7f0a003e;
    public static int resource29 = 0x7f0a0062;
    public static int resource30 = 0x7f0a001e;
    public static int resource31 = 0x7f0a0031;
    public static int resource32 = 0x7f0a0038;
    public static int resource33 = 0x7f0a0037;
    public static int resource34 = 0x7f0a0045;
    public static int resource35 = 0x7f0a002a;
    public static int resource36 = 0x7f0a000c;
    public static int resource37 = 0x7f0a0049;
    public static int resource38 = 0x7f0a001b;
    /**
     * resource39 holds the highest value, 0x7f0a006c. 0x006c is 108, and counting 0x0000 gives 109
     * values, matching the field count, so every low value in the range is used once.
     */
    public static int resource39 = 0x7f0a006c;
    public static int resource40 = 0x7f0a0028;
    public static int resource41 = 0x7f0a003d;
    public static int resource42 = 0x7f0a0004;
    public static int resource43 = 0x7f0a000d;
    public static int resource44 = 0x7f0a002c;
    public static int resource45 = 0x7f0a0067;
    public static int resource46 = 0x7f0a001f;
    public static int resource47 = 0x7f0a0029;
    public static int resource48 = 0x7f0a0063;
    public static int resource49 = 0x7f0a0068;
    public static int resource50 = 0x7f0a006a;
    public static int resource51 = 0x7f0a0009;
    public static int resource52 = 0x7f0a002b;
    public static int resource53 = 0x7f0a005c;
    public static int resource54 = 0x7f0a001c;
    public static int resource55 = 0x7f0a0014;
    public static int resource56 = 0x7f0a0020;
    public static int resource57 = 0x7f0a000e;
    public static int resource58 = 0x7f0a000a;
    public static int resource59 = 0x7f0a0064;
    public static int resource60 = 0x7f0a005f;
    public static int resource61 = 0x7f0a005e;
    public static int resource62 = 0x7f0a0030;
    public static int resource63 = 0x7f0a0005;
    public static int resource64 = 0x7f0a0006;
    public static int resource65 = 0x7f0a0040;
    public static int resource66 = 0x7f0a0065;
    public static int resource67 = 0x7f0a0060;
    public static int resource68 = 0x7f0a0015;
    public static int resource69 = 0x7f0a0036;
    public static int resource70 = 0x7f0a0032;
    public static int resource71 = 0x7f0a0033;
    /**
     * resource72 through resource82 cover 0x7f0a004a to 0x7f0a0055 but not in step. resource72 is
     * 0x7f0a004b and resource73 is 0x7f0a004a, so even adjacent fields cannot be derived from each
     * other.
     */
    public static int resource72 = 0x7f0a004b;
    public static int resource73 = 0x7f0a004a;
    public static int resource74 = 0x7f0a004c;
    public static int resource75 = 0x7f0a0051;
    public static int resource76 = 0x7f0a004d;
    public static int resource77 = 0x7f0a0053;
    public static int resource78 = 0x7f0a004e;
    public static int resource79 = 0x7f0a004f;
    public static int resource80 = 0x7f0a0050;
    public static int resource81 = 0x7f0a0054;
    public static int resource82 = 0x7f0a0055;
    public static int resource83 = 0x7f0a003f;
    public static int resource84 = 0x7f0a000f;
    public static int resource85 = 0x7f0a0010;
    public static int resource86 = 0x7f0a0011;
    public static int resource87 = 0x7f0a002f;
    public static int resource88 = 0x7f0a0007;
    public static int resource89 = 0x7f0a0016;
    public static int resource90 = 0x7f0a0017;
    public static int resource91 = 0x7f0a0018;
    public static int resource92 = 0x7f0a005b;
    public static int resource93 = 0x7f0a0041;
    public static int resource94 = 0x7f0a0052;
    public static int resource95 = 0x7f0a000b;
    public static int resource96 = 0x7f0a006b;
    public static int resource97 = 0x7f0a0069;
    public static int resource98 = 0x7f0a0035;
    public static int resource99 = 0x7f0a0034;
    public static int resource100 = 0x7f0a0061;
    public static int resource101 = 0x7f0a002d;
    public static int resource102 = 0x7f0a003c;
    public static int resource103 = 0x7f0a003a;
    public static int resource104 = 0x7f0a0023;
    public static int resource105 = 0x7f0a0039;
    public static int resource106 = 0x7f0a0008;
    public static int resource107 = 0x7f0a0012;
    public static int resource108 = 0x7f0a0021;
    public static int resource109 = 0x7f0a0019;
}
