/*
 * Backs the marketing ad feature with two separate operations. The first is a
 * once-per-calendar-day gate kept in a local key-value store named oneDay. The second is a network
 * fetch of the ad list for a scene. inOneDay reads the last recorded timestamp for a user and
 * scene; when there is none, or it is from another day, it stores the current time before
 * answering, so the check itself uses up the day's slot. showAdv sends the scene with the user's
 * access key and token and returns a list that is empty rather than null.
 */
package com.evdatro.android.marketing.domain.repo.impl;

import android.content.Context;

import com.evdatro.android.marketing.domain.repo.AdvRepo;
import com.evdatro.android.marketing.domain.repo.resp.AdvItem;
import com.evdatro.android.marketing.domain.repo.resp.AdvRespone;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSAccessKey;
import com.evdatro.android.network.domain.value.CGSAccessToken;
import com.evdatro.android.network.domain.value.CGSEndpoint;
import com.evdatro.android.network.domain.value.CGSRequest;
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
import java.util.Collections;
import java.util.List;

public class AdvRepoImpl implements AdvRepo {
    private static final String avd = "/marketing/screenAd/list";
    private final String STATUS_ONE_DAT = "STATUS_ONE_DAT";
    private final KVStore kvStore;

    public AdvRepoImpl(Context context) {
        this.kvStore = new SPKVStore("oneDay", context);
    }


    @Override
    public boolean inOneDay(CurrentUserID currentUserID, String type) {
        // A failed read or a missing entry leaves no Some inside, so the condition below falls
        // through to writing the current time.
        Result<ModelError, Option<Long>> map = kvStore.get(getTypeKey(currentUserID, type)).map(this::fromBytes).mapLeft(ModelError::fromLocalException);
        if (map.rightValue().isSome() && map.rightValue().unsafeGet().isSome() && isSameDay(System.currentTimeMillis(), map.rightValue().unsafeGet().unsafeGet())) {
            return true;
        }
        // Recording now means a second call on the same day returns true, even if the ad fetch
        // made after this call fails.
        kvStore.put(getTypeKey(currentUserID, type), toBytes(System.currentTimeMillis()));
        return false;
    }

    @Override
    public Result<ModelError, List<AdvItem>> showAdv(UserCredential userCredential, String type) {
        // Only the request value is rewritten here; inOneDay keys its record on the type exactly
        // as given, home included.
        type = "home".equals(type) ? "" : type;
        return CGS.authCall(CGSRequest.with(CGSEndpoint.with(avd),
                Collections.singletonMap("adScenes", type)), Tuple2.with(CGSAccessKey.with(userCredential.accessKey().value), CGSAccessToken.with(userCredential.accessToken().value)), AdvRespone.class)
                .mapLeft(ModelError::fromNetworkError)
                .flatMap(result ->
                        Result.trying(() -> dealData(result.body.unsafeGet()))
                                .mapLeft(ModelError::fromLocalException)
                );
    }

    private List<AdvItem> dealData(AdvRespone unsafeGet) {
        return unsafeGet.memberEvent == null ? new ArrayList<>() : unsafeGet.memberEvent;
    }


    private Option<Long> fromBytes(Option<byte[]> bytesOption) {
        return bytesOption.map((byte[] bytes) -> {
            String v = new String(bytes, StandardCharsets.UTF_8);
            return new Long(v);
        });
    }

    private byte[] toBytes(Long timeMillis) {
        return timeMillis.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Compares year, month and day in the default time zone, so 23:59 and 00:01 of the next day
     * give false.
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(time1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(time2);

        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * For a user value 42 and type home the key is STATUS_ONE_DAT42home, so each user and scene
     * pair has its own record.
     */
    private String getTypeKey(CurrentUserID currentUserID, String type) {
        return STATUS_ONE_DAT + currentUserID.value + type;
    }
}
