package com;

public final class LookupStrings
{
	public final static int formatVersion = 1;
	public final static boolean debugEnabled = false;
	public final static String emptyString = "";
	public final static String tableEntry1;
	public final static String tableEntry2;
	public final static String tableEntry0;

	static
	{
		// the first segment is three chars long; each later one is preceded by a char holding its length
		String packed = "";
		String[] table = new String[3];
		int segmentLength = 3;
		int start = 0;
		int count = 0;
		while (true)
		{
			int end = start + segmentLength;
			table[count++] = decode(packed.substring(start, end));
			if (end >= packed.length())
			{
				break;
			}
			segmentLength = packed.charAt(end);
			start = end + 1;
		}
		tableEntry1 = table[1];
		tableEntry2 = table[2];
		tableEntry0 = table[0];
	}

	private static String decode(String encoded)
	{
		final int keyLength = 7;
		char[] chars = encoded.toCharArray();
		int i = 0;
		// the first char is read before the bounds check
		do
		{
			int key;
			switch (i % keyLength)
			{
				case 0:	key = 66;break;
				case 1:	key = 70;break;
				case 2:	key = 106;break;
				case 3:	key = 85;break;
				case 4:	key = 95;break;
				case 5:	key = 73;break;
				default: key = 7;break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		while (i < chars.length);
		return new String(chars).intern();
	}
}
