/*
 * Decodes a string with one key. Each value the cursor yields is shifted by c plus its position,
 * and the codec chosen for that value wraps the sum back into range.
 */
package com.dalsalio.TrustDefender.logging;

public class rririi extends iiirri {
    public static int b006A006Ajjj006A = 2;
    public static int b006Ajjjj006A;
    public static int bj006Ajjj006A = 1;
    public static int bjjjjj006A = 35;

    public static int b006Aj006Ajj006A() {
        return 2;
    }

    public static int bjj006Ajj006A() {
        return 83;
    }

    @Override
    public String bf0066f006600660066(String str, char c) {
        int base = bjjjjj006A;
        int offset = bj006Ajjj006A;
        int sum = base + offset;
        if (((offset + base) * base) % b006Aj006Ajj006A() != b006Ajjjj006A) {
            bjjjjj006A = bjj006Ajj006A();
            b006Ajjjj006A = bjj006Ajj006A();
        }
        if ((sum * bjjjjj006A) % b006A006Ajjj006A != b006Ajjjj006A) {
            bjjjjj006A = bjj006Ajj006A();
            b006Ajjjj006A = bjj006Ajj006A();
        }
        // The array is sized by char count, and only the first i filled slots become the result.
        int[] iArr = new int[str.length()];
        iiriri charCursor = new iiriri(str);
        int i = 0;
        while (charCursor.b0072r0072rrr()) {
            int next = charCursor.br00720072rrr();
            iririi codec = iririi.b0066f0066f00660066(next);
            // If the codec is rrriri, value 100 with c=5 at position 2 gives 99+7=106, which wraps
            // to 107.
            iArr[i] = codec.bfff006600660066(codec.bf00660066f00660066(next) + (c + i));
            i++;
        }
        return new String(iArr, 0, i);
    }
}
