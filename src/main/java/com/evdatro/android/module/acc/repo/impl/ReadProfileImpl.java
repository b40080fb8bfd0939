/*
 * Loads the current owner from preferences by turning the JSON saved under the owner key back into
 * a User.
 */
package com.evdatro.android.module.acc.repo.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evdatro.android.module.acc.constant.Constants;
import com.evdatro.android.module.acc.repo.ReadProfileRepo;
import com.evdatro.android.module.acc.value.User;
import com.evdatro.lego.android.base.utils.ContextHolder;
import com.ralrara.android.common.util.SharePreferencesUtil;

public class ReadProfileImpl implements ReadProfileRepo {
    @Override
    public User readUserFromStore() {
        String userJsonString = SharePreferencesUtil.getString(ContextHolder.getContext(), Constants.KEY_OWNER, "");
        // An empty value, including the one logout writes, yields null without a parse attempt;
        // malformed JSON would make Gson throw.
        if (!TextUtils.isEmpty(userJsonString)) {
            Gson gson = new Gson();
            return gson.fromJson(userJsonString, User.class);
        }
        return null;
    }
}
