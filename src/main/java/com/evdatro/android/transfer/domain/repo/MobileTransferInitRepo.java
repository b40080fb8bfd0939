/*
 * Declares three mobile-transfer data operations: loading recent contacts for a page, starting a
 * mobile transfer, and starting a transfer to a friend in a currency. Each takes the user's
 * credential and returns a Result holding either a ModelError or the loaded value.
 */
package com.evdatro.android.transfer.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.payment.transfer.api.model.TransferToMobileModel;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.transfer.domain.entity.mobile.MobileTransferInitRequest;
import com.evdatro.android.transfer.domain.entity.mobile.RecentContacts;
import com.evdatro.android.unbreakable.Result;

public interface MobileTransferInitRepo {

    Result<ModelError, RecentContacts> getRecentContact(UserCredential userCredential, String pageName);

    Result<ModelError, TransferToMobileModel> initMobile(UserCredential userCredential, MobileTransferInitRequest request);

    Result<ModelError, TransferToMobileModel> transferToFriend(UserCredential userCredential, String currencyCode);
}
