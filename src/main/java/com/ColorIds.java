/*
 * Holds 34 static int fields whose values run without gaps from 0x7f050000 to 0x7f050021. Each
 * value is listed once, and each field's name ends in the hex form of its own value.
 */
package com;

public final class ColorIds
{
	/**
	 * For example, 0x7f050000 = 2130706432 + 327680 = 2131034112.
	 */
	public static int color_7f050000 = 2131034112;
	public static int color_7f050001 = 2131034113;
	public static int color_7f050002 = 2131034114;
	public static int color_7f050003 = 2131034115;
	public static int color_7f050004 = 2131034116;
	public static int color_7f050005 = 2131034117;
	public static int color_7f050006 = 2131034118;
	public static int color_7f050007 = 2131034119;
	public static int color_7f050008 = 2131034120;
	public static int color_7f050009 = 2131034121;
	/**
	 * The listing jumps from suffix 09 to 15 here; 0a to 12 follow further down, so the order of
	 * fields is not numeric.
	 */
	public static int color_7f050015 = 2131034133;
	public static int color_7f050016 = 2131034134;
	public static int color_7f050017 = 2131034135;
	public static int color_7f050018 = 2131034136;
	public static int color_7f050019 = 2131034137;
	public static int color_7f05001a = 2131034138;
	public static int color_7f05001b = 2131034139;
	public static int color_7f05001c = 2131034140;
	public static int color_7f05001d = 2131034141;
	public static int color_7f05001e = 2131034142;
	public static int color_7f05001f = 2131034143;
	public static int color_7f050020 = 2131034144;
	public static int color_7f05000a = 2131034122;
	public static int color_7f05000b = 2131034123;
	public static int color_7f05000c = 2131034124;
	public static int color_7f05000d = 2131034125;
	public static int color_7f05000e = 2131034126;
	public static int color_7f05000f = 2131034127;
	public static int color_7f050010 = 2131034128;
	public static int color_7f050011 = 2131034129;
	public static int color_7f050012 = 2131034130;
	/**
	 * Suffix 21 comes before 13 and 14, but a field's name still matches its value.
	 */
	public static int color_7f050021 = 2131034145;
	public static int color_7f050013 = 2131034131;
	public static int color_7f050014 = 2131034132;
}
