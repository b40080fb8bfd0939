/*
 * Groups the activity request code and the intent extra keys used by the collect-code screens, so
 * senders and receivers share the same strings.
 */
package com.evdatro.android.collecode.view.utils;

public class Constants {

    public interface ActRequestCode {
        int REQUEST_CODE_VERIFY = 100;
    }

    public interface IntentParams {

        String INTENT_RECEIVE_CODE = "receive_code";

        String INTENT_SET_AMOUNT = "set_amount";

        String INTENT_SET_MEMO = "set_memo";

        String INTENT_RECEIVE_AMOUNT = "amount";

        String INTENT_RECEIVE_MEMO = "receive_momo";
    }

}
