/*
 * Shared in-memory FAB card state as public static fields, plus a helper that opens
 * FABResultActivity. The fields start as an empty card number, FABStatus.C, null customer status
 * and type, and a false red point flag. FABManageActivity writes the status, card number and red
 * point flag, and the other FAB screens read them.
 */
package com.evdatro.android.payment.wallet.view.fab;

import android.app.Activity;
import android.content.Intent;

import com.evdatro.android.payment.wallet.domain.values.fab.FABStatus;
import com.evdatro.android.payment.wallet.view.entity.CommonResultEntity;

public class FABManager {
    //fab card state

    public static String CARDNUM = "";
    public static FABStatus fabStatus = FABStatus.C;
    /**
     * Created eagerly, and the constructor is private, so getInstance is the only route to
     * goToCommonResultActivity.
     */
    private static FABManager manager = new FABManager();

    private FABManager() {

    }

    public static String svaCustomerStatus;
    public static String svaType;
    public static FABManager getInstance() {
        return manager;
    }

    public static boolean showRedPoint;

    /**
     * Does nothing when either argument is null; otherwise it starts FABResultActivity with the
     * entity in the "type" extra.
     */
    public void goToCommonResultActivity(Activity context, CommonResultEntity commonResultEntity) {
        if (context == null) {
            return;
        }
        if (commonResultEntity == null) {
            return;
        }
        Intent intent = new Intent(context, FABResultActivity.class);
        intent.putExtra("type", commonResultEntity);
        context.startActivity(intent);
    }
}
