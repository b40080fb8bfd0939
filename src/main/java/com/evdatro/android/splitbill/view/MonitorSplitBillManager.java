/*
 * Holds a process-wide origin tag and a set of static hooks named after split-bill user actions.
 * Each hook tests whether that tag equals "paylater".
 */
package com.evdatro.android.splitbill.view;

import android.text.TextUtils;

public class MonitorSplitBillManager {
    /**
     * SplitBillApiImpl.createSplitBill writes this from the context JSON's "from" key, or null
     * when no context is given, so the most recent bill creation decides it.
     */
    public static String from;

    public static void cost_per_person() {
        // TextUtils.equals accepts null, so a null tag simply fails the test.
        if (TextUtils.equals("paylater", from)) {

        }


    }


    public static void include_myself(){
        if (TextUtils.equals("paylater", from)) {

        }

    }


    public static void receive_from_friends(String amount,String people){
        if (TextUtils.equals("paylater", from)) {

        }

    }


    public static void Send_Bills_to_Friends(){
        if( TextUtils.equals("paylater", from)) {

        }

    }


    public static void Save_the_QR_code(){
        if (TextUtils.equals("paylater", from)) {

        }

    }


    public static void Share_Link(){
        if (TextUtils.equals("paylater", from)) {

        }

    }
}
