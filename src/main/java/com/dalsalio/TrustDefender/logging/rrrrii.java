/*
 * Decodes like the single-key variant but adds a second key c2 to every shifted value. Each output
 * is the wrap of index + c + position + c2, using the codec chosen for that value.
 */
package com.dalsalio.TrustDefender.logging;

public class rrrrii extends irrrii {
    public static int b006Ajjj006A006A = 1;
    public static int bj006Ajj006A006A = 2;
    public static int bjjjj006A006A = 60;

    public static int b006A006Ajj006A006A() {
        return 13;
    }

    @Override
    public String b00660066f006600660066(String str, char c, char c2) {
        int[] iArr = new int[str.length()];
        iiriri charCursor = new iiriri(str);
        int state = bjjjj006A006A;
        if ((state * (b006Ajjj006A006A + state)) % bj006Ajj006A006A != 0) {
            bjjjj006A006A = 7;
            b006Ajjj006A006A = b006A006Ajj006A006A();
        }
        int i = 0;
        while (charCursor.b0072r0072rrr()) {
            int next = charCursor.br00720072rrr();
            iririi codec = iririi.b0066f0066f00660066(next);
            // If the codec is rrriri, value 10 with c=1 and c2=2 at position 0 gives 9+1+2=12,
            // which wraps to 13.
            iArr[i] = codec.bfff006600660066(codec.bf00660066f00660066(next) + (c + i) + c2);
            i++;
        }
        String str2 = new String(iArr, 0, i);
        int state2 = bjjjj006A006A;
        if ((state2 * (b006Ajjj006A006A + state2)) % bj006Ajj006A006A != 0) {
            bjjjj006A006A = 69;
            b006Ajjj006A006A = b006A006Ajj006A006A();
        }
        return str2;
    }
}
