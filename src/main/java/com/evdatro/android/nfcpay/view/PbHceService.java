/*
 * Answers NFC reader commands by passing each command APDU to the shared HceApiService instance
 * and opening HceConfirmActivity to show the outcome. processCommandApdu returns either the SDK's
 * response or the default bytes, and maps each caught exception to a StartType kept in the type
 * field. The confirmStarted flag makes a successful exchange open the confirm page only once per
 * reader session. onDeactivated clears that flag and passes the deactivation reason on to the SDK.
 */
package com.evdatro.android.nfcpay.view;

import android.content.Intent;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.util.Log;

import com.upi.hcesdk.api.CDCVMResult;
import com.upi.hcesdk.api.CVMType;
import com.upi.hcesdk.api.CVMVerifyingEntity;
import com.upi.hcesdk.api.service.HceApiService;
import com.upi.hcesdk.exception.ApduProcessingException;
import com.upi.hcesdk.exception.DBNotInitialisedException;
import com.upi.hcesdk.exception.NoActiveCardException;
import com.upi.hcesdk.exception.NoMoreTokenException;

import java.sql.SQLException;

public class PbHceService extends HostApduService {

    private static final String TAG = "LIB_HCE";

    //Response APDU returned to the reader, starting with status word 6984
    public byte[] bytes = new byte[]{(byte) 0x69, (byte) 0x84};
    /**
     * Last outcome of a command; starts as InitFail and is only read by the log line in
     * onDeactivated.
     */
    private StartType type = StartType.InitFail;
    /**
     * Set by the first successful command and cleared in onDeactivated, so a session that
     * exchanges many APDUs opens the success page once.
     */
    private boolean confirmStarted = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate: payby");
    }

    @Override
    public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
        Log.e(TAG, "processCommandApdu: ");

        // Reset before each command so that a failing command answers with the default bytes
        // rather than the previous command's response.
        bytes = new byte[]{(byte) 0x69, (byte) 0x84};
        try {
            // Every command is processed with a CDCVMResult built from true, PASSCODE and
            // MOBILE_APPLICATION, the same for every call.
            bytes = HceApiService.getInstance().processApdu(commandApdu, new CDCVMResult(true, CVMType.PASSCODE, CVMVerifyingEntity.MOBILE_APPLICATION));
            type = StartType.Success;
            if (!confirmStarted) {
                confirmStarted = true;
                startConfirmPage(StartType.Success);
            }
        } catch (DBNotInitialisedException e) {
            e.printStackTrace();
            // Database and SQL failures only record InitFail and log; no page is opened and the
            // default bytes are returned.
            type = StartType.InitFail;
            Log.e(TAG, "processCommandApdu: DBNotInitialisedException: " + e.getMessage());
        } catch (SQLException throwables) {
            throwables.printStackTrace();
            Log.e(TAG, "processCommandApdu: SQLException: " + throwables.getMessage());
            type = StartType.InitFail;
        } catch (ApduProcessingException e) {
            e.printStackTrace();
            Log.e(TAG, "processCommandApdu: ApduProcessingException: " + e.getMessage());
            type = StartType.PayFail;
        } catch (NoMoreTokenException e) {
            e.printStackTrace();
            Log.e(TAG, "processCommandApdu: NoMoreTokenException: " + e.getMessage());
            type = StartType.Replenish;
            // Unlike the success path, the Replenish and null-pointer cases start the confirm page
            // on every such command, without the confirmStarted guard.
            startConfirmPage(StartType.Replenish);
        } catch (NoActiveCardException e) {
            e.printStackTrace();
            Log.e(TAG, "processCommandApdu: NoActiveCardException: " + e.getMessage());
            type = StartType.ActiveCard;
        }catch (NullPointerException e){
            e.printStackTrace();
            Log.e(TAG, "processCommandApdu: NullPointerException: " + e.getMessage());
            type = StartType.PayFail;
            startConfirmPage(StartType.PayFail);
        }
        return bytes;
    }

    private void startConfirmPage(StartType type) {
        Log.e(TAG, "start startConfirmPage: "+type.type);
        Intent intent = new Intent(this, HceConfirmActivity.class);
        // NEW_TASK is required because the activity is started from a service context, which has
        // no task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        startActivity(intent);
        Log.e(TAG, "end startConfirmPage: "+type.type);
    }


    @Override
    public void onDeactivated(int reason) {
        Log.e(TAG, "onDeactivated: " + reason + ", type: " + type.type);
        confirmStarted = false;
        HceApiService.getInstance().deactivate(reason);
    }
}
