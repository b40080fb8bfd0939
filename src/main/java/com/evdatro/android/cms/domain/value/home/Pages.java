/*
 * Groups five Home entries in named slots: home, discover, pay, wallet and me. Each slot has a
 * plain getter and setter. Since Home is Serializable, a whole Pages can be serialized.
 */
package com.evdatro.android.cms.domain.value.home;

import java.io.Serializable;

public class Pages implements Serializable{
    /**
     * Each slot is null until set, and the same Home object may be placed in several slots.
     */
    private Home home;
    private Home discover;
    private Home pay;
    private Home wallet;
    private Home me;

    public Home getHome() {
        return home;
    }

    public void setHome(Home home) {
        this.home = home;
    }

    public Home getDiscover() {
        return discover;
    }

    public void setDiscover(Home discover) {
        this.discover = discover;
    }

    public Home getPay() {
        return pay;
    }

    public void setPay(Home pay) {
        this.pay = pay;
    }

    public Home getWallet() {
        return wallet;
    }

    public void setWallet(Home wallet) {
        this.wallet = wallet;
    }

    public Home getMe() {
        return me;
    }

    public void setMe(Home me) {
        this.me = me;
    }
}
