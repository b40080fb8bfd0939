/*
 * Immutable transfer record holding an id, a Money amount, a remark and a carriage. It is created
 * through builder(), whose chained setters collect the values and whose build() passes them to the
 * package-private constructor.
 */
package com.evdatro.android.fullsdk.domain.value;

public class Transfer {
    public final TransferID transferID;
    public final Money amount;
    public final String remark;
    public final Carriage carriage;

    /**
     * Stores the references as given without checks, so unset builder fields arrive as null.
     */
    Transfer(TransferID transferID, Money amount, String remark, Carriage carriage) {
        this.transferID = transferID;
        this.amount = amount;
        this.remark = remark;
        this.carriage = carriage;
    }

    public static TransferBuilder builder() {
        return new TransferBuilder();
    }


    public static class TransferBuilder {
        private TransferID transferID;
        private Money amount;
        private String remark;
        private Carriage carriage;

        TransferBuilder() {
        }

        public TransferBuilder transferID(TransferID transferID) {
            this.transferID = transferID;
            return this;
        }

        public TransferBuilder amount(Money amount) {
            this.amount = amount;
            return this;
        }

        public TransferBuilder remark(String remark) {
            this.remark = remark;
            return this;
        }

        public TransferBuilder carriage(Carriage carriage) {
            this.carriage = carriage;
            return this;
        }

        /**
         * Every call returns a new Transfer from the builder's current fields. Transfers built
         * earlier keep their own values.
         */
        public Transfer build() {
            return new Transfer(transferID, amount, remark, carriage);
        }

        /**
         * Prints pending fields through their own toString, with null for any field not yet set.
         */
        public String toString() {
            return "Transfer.TransferBuilder(transferID=" + this.transferID + ", amount=" + this.amount + ", remark=" + this.remark + ", carriage=" + this.carriage + ")";
        }
    }
}
