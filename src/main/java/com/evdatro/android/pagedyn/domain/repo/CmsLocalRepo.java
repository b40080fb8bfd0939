/*
 * Reads, writes and clears cached CmsWidgets by CmsKey, each call answering with a ModelError or
 * its value.
 */
package com.evdatro.android.pagedyn.domain.repo;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.repo.impl.dto.CmsWidgets;
import com.evdatro.android.pagedyn.domain.value.CmsKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

/**
 * The cache of CMS page layouts on this device.
 */
public interface CmsLocalRepo {
    /**
     * Loading also takes a PageProtocolVersion and yields an Option, so a missing entry can come
     * back as an empty Option rather than a ModelError.
     */
    Result<ModelError, Option<CmsWidgets>> loadCms(CmsKey cmsKey, PageProtocolVersion versionValue);

    /**
     * Saving answers with CmsWidgets, not Nothing.
     */
    Result<ModelError, CmsWidgets> saveCms(CmsKey cmsKey, CmsWidgets view);

    Result<ModelError, Nothing> cleanCms(CmsKey cmsKey);
}
