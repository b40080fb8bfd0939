/*
 * Five static ints, each equal to the hexadecimal number its name ends with.
 */
package com;

public final class BoolIds
{
	public static int bool_7f080000 = 2131230720;
	public static int bool_7f080001 = 2131230721;
	public static int bool_7f080002 = 2131230722;
	public static int bool_7f080003 = 2131230723;
	public static int bool_7f080004 = 2131230724;
}
