/*
 * Tells whether a user's previous check fell on the same calendar day, and records the current
 * time whenever it did not. The time is stored as a decimal millisecond string in a plain
 * SPKVStore named "oneDay". The key is the user ID followed by a fixed suffix.
 */
package com.evdatro.android.session.domain.repo.impl;

import android.content.Context;

import com.evdatro.android.session.domain.repo.TimeRecordRepo;
import com.evdatro.android.session.domain.value.CurrentUserID;
import com.evdatro.android.store.KVStore;
import com.evdatro.android.store.SPKVStore;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

public class TimeRecordRepoImpl implements TimeRecordRepo {
    private final KVStore kvStore;
    private final String STATUS_ONE_DAT = "STATUS_ONE_DAT";

    public TimeRecordRepoImpl(Context context) {
        kvStore = new SPKVStore("oneDay", context);
    }

    @Override
    public boolean inOneDay(CurrentUserID currentUserID) {
        Result<?, Option<Long>> result = kvStore.get(currentUserID.value + STATUS_ONE_DAT)
                .map(option ->
                        fromBytes(option));
        // A failed read and a missing entry both fall through to the write below, so both return
        // false.
        if (result.rightValue().isSome() && result.rightValue().unsafeGet().isSome()) {
            if (isSameDay(System.currentTimeMillis(), result.rightValue().unsafeGet().unsafeGet())) {
                return true;
            }
        }
        // The result of put is not checked. If the write fails, the next call again returns false.
        kvStore.put(currentUserID.value + STATUS_ONE_DAT, toBytes(System.currentTimeMillis()));
        return false;
    }

    private Option<Long> fromBytes(Option<byte[]> option) {
        return option.map(bytes -> {
            String str = new String(bytes, StandardCharsets.UTF_8);
            return new Long(str);
        });

    }

    private byte[] toBytes(Long time) {
        return time.toString().getBytes(StandardCharsets.UTF_8);
    }


    /**
     * Compares year, month and day in the default time zone of Calendar.getInstance, not a 24-hour
     * window. For example, 23:59 and 00:01 the next day count as different days.
     */
    private boolean isSameDay(long day1, long day2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(day1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(day2);
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }
}
