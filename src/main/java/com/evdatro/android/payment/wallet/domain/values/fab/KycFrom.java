/*
 * Each constant carries an int code, 0 for EID and 1 for PPT, held in a public mutable field.
 */
package com.evdatro.android.payment.wallet.domain.values.fab;

/**
 * 来自EID 还是PPT
 */
public enum KycFrom{
    EID(0),PPT(1);
    public  int type;
    KycFrom(int type){
        this.type = type;
    }
}
