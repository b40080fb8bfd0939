package com.evdatro.android.kyc.view.country;

/**
 * A section header of PyAdapter: the letter its entries start with.
 */
public class LetterEntity implements PyEntity {
    public final String letter;

    public LetterEntity(String letter) {
        this.letter = letter;
    }

    @Override
    public String getPinyin() {
        return letter.toLowerCase();
    }
}
