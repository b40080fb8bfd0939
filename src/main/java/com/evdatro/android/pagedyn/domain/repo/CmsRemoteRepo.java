/*
 * Fetches CmsWidgets for a PageKey and CmsKey at a given PageProtocolVersion. The credential is an
 * Option, so a call can be made with none.
 */
package com.evdatro.android.pagedyn.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.repo.impl.dto.CmsWidgets;
import com.evdatro.android.pagedyn.domain.value.CmsKey;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;

/**
 * CMS page layouts from the backend.
 */
public interface CmsRemoteRepo {
    Result<ModelError, CmsWidgets> loadCms(PageKey pageKey, CmsKey k, PageProtocolVersion protocolVersion, Option<UserCredential> credential);

    /**
     * Unlike loadCms, this call's Result carries only Nothing on success, so the widgets can reach
     * the caller only through the Satan argument. force has no counterpart in loadCms.
     */
    Result<ModelError, Nothing> asyncCms(PageKey pageKey, CmsKey k, PageProtocolVersion protocolVersion, boolean force, Option<UserCredential> credential, Satan<CmsWidgets> callback);
}
