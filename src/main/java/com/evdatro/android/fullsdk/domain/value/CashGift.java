/*
 * Immutable cash gift record holding an id, a Money amount, an int count, a type, a remark and a
 * carriage. The constructor is package-private, so outside code builds it through builder(), whose
 * setters each return the same builder for chaining.
 */
package com.evdatro.android.fullsdk.domain.value;

public final class CashGift {
    public final CashGiftID cashGiftID;
    public final Money amount;
    /**
     * A plain int, so it is 0 when the builder never sets it. The reference fields are null when
     * unset.
     */
    public final int number;
    public final CashGiftType type;
    public final String remark;
    public final Carriage carriage;

    CashGift(CashGiftID cashGiftID, Money amount, int number, CashGiftType type, String remark, Carriage carriage) {
        this.cashGiftID = cashGiftID;
        this.amount = amount;
        this.number = number;
        this.type = type;
        this.remark = remark;
        this.carriage = carriage;
    }

    public static CashGiftBuilder builder() {
        return new CashGiftBuilder();
    }


    public static class CashGiftBuilder {
        private CashGiftID cashGiftID;
        private Money amount;
        private int number;
        private CashGiftType type;
        private String remark;
        private Carriage carriage;

        CashGiftBuilder() {
        }

        public CashGiftBuilder cashGiftID(CashGiftID cashGiftID) {
            this.cashGiftID = cashGiftID;
            return this;
        }

        public CashGiftBuilder amount(Money amount) {
            this.amount = amount;
            return this;
        }

        public CashGiftBuilder number(int number) {
            this.number = number;
            return this;
        }

        public CashGiftBuilder type(CashGiftType type) {
            this.type = type;
            return this;
        }

        public CashGiftBuilder remark(String remark) {
            this.remark = remark;
            return this;
        }

        public CashGiftBuilder carriage(Carriage carriage) {
            this.carriage = carriage;
            return this;
        }

        /**
         * Each call copies the builder's current field references into a new CashGift. Setting a
         * field on the builder later does not change gifts that were already built.
         */
        public CashGift build() {
            return new CashGift(cashGiftID, amount, number, type, remark, carriage);
        }

        /**
         * Prints the builder's pending fields using each value's own toString, and unset ones
         * appear as null.
         */
        public String toString() {
            return "CashGift.CashGiftBuilder(cashGiftID=" + this.cashGiftID + ", amount=" + this.amount + ", number=" + this.number + ", type=" + this.type + ", remark=" + this.remark + ", carriage=" + this.carriage + ")";
        }
    }
}
