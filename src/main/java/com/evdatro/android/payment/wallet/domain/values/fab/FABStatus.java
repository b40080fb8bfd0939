package com.evdatro.android.payment.wallet.domain.values.fab;

/**
 * FAB kyc status
 */
public enum FABStatus {


    N("N"),//Not activated
    A("A"),//No pin set
    I("I"),//Inactive
    C("C"),//closed
    E("E"),//Expired
    CB("CB"),//Cancelled due to channel block
    SU("SU"),//Suspended
    B("B");//Blocked

    /**
     * Set to the constant's own name, so SU holds "SU".
     */
    public String state;

    FABStatus(String state) {
        this.state = state;
    }
}
