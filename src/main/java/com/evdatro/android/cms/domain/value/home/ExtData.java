/*
 * Holds three string values with accessors, each set to an empty string by the constructor instead
 * of null.
 */
package com.evdatro.android.cms.domain.value.home;

public class ExtData {
    private String transactions_url;
    private String more;
    private String no_new_transactions;

    /**
     * The getters return "" until a setter runs; the setters accept null, so that default can be
     * lost.
     */
    public ExtData(){
        this.transactions_url="";
        this.more="";
        this.no_new_transactions="";
    }

    public String getTransactions_url() {
        return transactions_url;
    }

    public void setTransactions_url(String transactions_url) {
        this.transactions_url = transactions_url;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public String getNo_new_transactions() {
        return no_new_transactions;
    }

    public void setNo_new_transactions(String no_new_transactions) {
        this.no_new_transactions = no_new_transactions;
    }
}
