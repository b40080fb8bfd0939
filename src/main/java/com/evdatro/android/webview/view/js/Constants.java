/*
 * String-array constants: qrCodeArray lists a QR host with and without its scheme, and
 * WebTranscriptArray is the ordered host list that toNextUrl steps through.
 */
package com.evdatro.android.webview.view.js;

public class Constants {

    public static final String[] qrCodeArray = new String[]{
            "https://qr.walletqr.example",
            "qr.walletqr.example",
    };


    /**
     * Order matters: toNextUrl picks the entry after the current host, and with one entry there is
     * none.
     */
    public static final String[] WebTranscriptArray = new String[]{
            "api.wallet.example",


    };

}
