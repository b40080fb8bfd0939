/*
 * Implements AdvRepo. showAdv makes an authenticated CGS call to the screen-ad list endpoint and
 * turns the response into a non-null list. inOneDay keeps each user's last-check timestamp in a
 * "oneDay" key-value store. Network errors and local exceptions both become ModelError. Timestamps
 * are stored as decimal text in UTF-8 bytes and parsed back by fromBytes, so toBytes and fromBytes
 * must keep the same format.
 */
package com.evdatro.android.payment.lib.gp.domain.repo.impl;

import android.content.Context;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
import com.evdatro.android.payment.lib.gp.domain.repo.AdvRepo;
import com.evdatro.android.payment.lib.gp.domain.repo.rsp.AdvItem;
import com.evdatro.android.payment.lib.gp.domain.repo.rsp.AdvRespone;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.store.KVStore;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Tuple2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AdvRepoImpl implements AdvRepo {

    final private KVStore kvStore;
    /**
     * Appended to the user id to form the store key, for example user id "42" gives the key
     * "42STATUS_ONE_DAT".
     */
    final private String STATUS_ONE_DAT = "STATUS_ONE_DAT";

    public AdvRepoImpl(Context mContext) {
        kvStore = new SPKVStore("oneDay",mContext);
    }

    @Override
    public boolean inOneDay(CurrentUserID currentUserID) {
        Result<ModelError, Option<Long>> result = kvStore.get(currentUserID.value + STATUS_ONE_DAT).map(op -> fromBytes(op)).mapLeft(ModelError::fromLocalException);
        // Both the read must succeed and the key must hold a value. A read error or a missing key
        // falls through to the write below and returns false.
        if (result.rightValue().isSome() && result.rightValue().unsafeGet().isSome() ){
           if (isSameDay(System.currentTimeMillis(),result.rightValue().unsafeGet().unsafeGet())){
               return true;
           }
        }
        // Reached when no timestamp from today exists. Now is stored, so the next call on the same
        // day returns true. For example, a first call in the morning returns false, a later call
        // that day returns true, and the next day's first call returns false again and overwrites
        // the value. The put result is ignored.
        kvStore.put(currentUserID.value + STATUS_ONE_DAT, toBytes(System.currentTimeMillis()));
        return false;
    }

    @Override
    public Result<ModelError, List<AdvItem>> showAdv(UserCredential userCredential) {
        // The response body is unwrapped inside Result.trying, so any exception thrown while
        // unwrapping or in dealData becomes a ModelError through fromLocalException instead of
        // escaping.
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with(avd)), Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value)), AdvRespone.class).
                mapLeft(networkError -> ModelError.fromNetworkError(networkError)).
                flatMap(rsp ->
                        Result.trying(() -> dealData(rsp.body.unsafeGet())).
                                mapLeft(ModelError::fromLocalException)
                );
    }




    private List<AdvItem> dealData(AdvRespone body) {
        // A missing list becomes an empty one. Otherwise the response's own list is returned, and
        // callers such as AdvWork change it in place.
        return body.memberEvent == null ? new ArrayList<>() : body.memberEvent;
    }


    private Option<Long> fromBytes(Option<byte[]> bytesOption) {
        return bytesOption.map(bytes -> {
            String vvv = new String(bytes, StandardCharsets.UTF_8);
            // Parses the decimal text written by toBytes, for example the bytes of "12345" become
            // 12345L.
            return new Long(vvv);
        });
    }

    private byte[] toBytes(Long value) {
        return value.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static final String avd = "/marketing/screenAd/list";

    /**
     * Uses the default Calendar, so days follow the device's time zone. Two times match only when
     * year, month and day of month all agree, so 23:59 and 00:01 of the next day count as
     * different days.
     */
    public static boolean isSameDay(long ts1, long ts2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(ts1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(ts2);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

}
