/*
 * Four static ints with consecutive values 0x7f0b0000 to 0x7f0b0003, matching their names.
 */
package com;

public final class MenuIds
{
	public static int menu_7f0b0000 = 2131427328;
	public static int menu_7f0b0001 = 2131427329;
	public static int menu_7f0b0002 = 2131427330;
	public static int menu_7f0b0003 = 2131427331;
}
