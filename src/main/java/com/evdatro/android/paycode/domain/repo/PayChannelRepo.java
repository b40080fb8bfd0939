/*
 * Declares the storage operations for payment channels: loading the channel list, saving a new
 * sort order passed as a string, and reading or updating a toggle state. Every call takes the
 * user's credential and reports failure as a ModelError inside the Result.
 */
package com.evdatro.android.paycode.domain.repo;

import com.evdatro.android.hundun.cpc.ToggleReq;
import com.evdatro.android.hundun.cpc.ToggleResult;
import com.evdatro.android.hundun.cpc.ToggleState;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.value.PayChannelList;
import com.evdatro.android.paycode.domain.value.PayPreferenceResult;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface PayChannelRepo {

    Result<ModelError, PayChannelList> loadPayChannelList(UserCredential sessionKey);

    Result<ModelError, PayPreferenceResult> savePayChannelSort(UserCredential sessionKey,String paychannelListStr);

    Result<ModelError, ToggleState> loadToggleState(UserCredential sessionKey);

    Result<ModelError, ToggleResult> updateToggleState(UserCredential sessionKey, ToggleReq toggleReq);
}
