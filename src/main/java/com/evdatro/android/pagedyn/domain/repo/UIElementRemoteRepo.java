/*
 * Fetches a page's StaticUIElement by PageID, either in the returned Result or through a Satan
 * argument, and queries a page's PageVersion. The credential is an Option, so a page can be loaded
 * without one.
 */
package com.evdatro.android.pagedyn.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.PageVersion;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.pagedyn.domain.value.StaticUIElementKey;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;

/**
 * Pages' static UI elements and their versions from the backend.
 */
public interface UIElementRemoteRepo {
    Result<ModelError, StaticUIElement> loadUIStaticElement(PageID pageID, Option<UserCredential> userCredentialOption);

    /**
     * The version query takes a StaticUIElementKey as well as the PageID. Its Result carries
     * Nothing, so the PageVersion reaches the caller only through the Satan argument.
     */
    Result<ModelError, Nothing> asyncQueryPageVersion(PageID pageID, StaticUIElementKey key, Satan<PageVersion> satan);

    Result<ModelError, Nothing> asyncLoadUIStaticElement(PageID pageID, Option<UserCredential> userCredentialOption, Satan<StaticUIElement> satan);
}
