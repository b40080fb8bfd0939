/*
 * Facade the app calls for dynamic pages and string resources: each public method forwards to one
 * InnerService, which takes its CMS and string-resource logic from the default methods of
 * LoadCmsService and StringResourceService. InnerService feeds those defaults four repositories
 * held in static fields. Every ApplicationService therefore shares the same repository objects,
 * each built from Utils.getApp() when the class is initialized. loadString is the only method that
 * adds a check of its own, answering none for a null or empty key before any repository is
 * touched.
 */
package com.evdatro.android.pagedyn.domain.service;

import android.text.TextUtils;

import com.evdatro.android.env.domain.value.Lang;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.repo.CmsLocalRepo;
import com.evdatro.android.pagedyn.domain.repo.CmsRemoteRepo;
import com.evdatro.android.pagedyn.domain.repo.StringResourceLocalRepo;
import com.evdatro.android.pagedyn.domain.repo.StringResourceRemoteRepo;
import com.evdatro.android.pagedyn.domain.repo.impl.CmsLocalRepoImpl;
import com.evdatro.android.pagedyn.domain.repo.impl.CmsRemoteRepoImpl;
import com.evdatro.android.pagedyn.domain.repo.impl.StringResourceLocalRepoImpl;
import com.evdatro.android.pagedyn.domain.repo.impl.StringResourceRemoteRepoImpl;
import com.evdatro.android.pagedyn.domain.repo.impl.dto.CmsWidgets;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.lego.android.base.utils.Utils;

import java.util.LinkedHashMap;

public class ApplicationService {

    /**
     * Static, so these repositories and any state they keep are shared by all ApplicationService
     * instances, and Utils.getApp() must already be usable when this class is first initialized.
     */
    private static final CmsLocalRepo cmsLocalRepo = new CmsLocalRepoImpl(Utils.getApp());
    private static final CmsRemoteRepo cmsRemoteRepo = new CmsRemoteRepoImpl(Utils.getApp());
    private static final StringResourceRemoteRepo stringResourceRemoteRepo = new StringResourceRemoteRepoImpl(Utils.getApp());
    private static final StringResourceLocalRepo stringResourceLocalRepo = new StringResourceLocalRepoImpl(Utils.getApp());

    /**
     * One InnerService per ApplicationService; it holds no state of its own, only accessors to the
     * static repositories.
     */
    private final InnerService innerService = new InnerService();


    public Result<ModelError, CmsWidgets> loadLocalCms(PageKey pageKey, PageProtocolVersion protocolVersion) {
        return innerService.loadLocalCms(pageKey, protocolVersion);
    }

    public Result<ModelError, CmsWidgets> saveLocalCms(PageKey pageKey, PageProtocolVersion protocolVersion, CmsWidgets cmsWidgets) {
        return innerService.saveLocalCms(pageKey, protocolVersion, cmsWidgets);
    }

    public Result<ModelError, CmsWidgets> cleanCms(PageKey pageKey, PageProtocolVersion protocolVersion) {
        innerService.cleanCms(pageKey, protocolVersion);
        return Result.liftLeft(ModelError.with("-100", "cleanCms"));
    }

    /**
     * cachedCmsWidgets picks the path: with a cached value the remote refresh runs asynchronously
     * and fresh widgets arrive through cmsCallback; without one the remote result is fetched,
     * saved and returned directly.
     */
    public Result<ModelError, CmsWidgets> loadCms(PageKey key,
                                                  PageProtocolVersion protocolVersion,
                                                  boolean forceReload,
                                                  Option<CmsWidgets> cachedCmsWidgets,
                                                  LoadCmsService.AsyncGotCmsCallback cmsCallback) {
        return innerService.loadCms(key, protocolVersion, forceReload, cachedCmsWidgets, cmsCallback);
    }

    public Result<ModelError, Nothing> updateString(boolean forceUpload) {
        return innerService.updateString(forceUpload);
    }

    public Option<String> loadString(String key) {
        // TextUtils.isEmpty is true for null as well as for a zero-length string, so neither
        // reaches the repository.
        if (TextUtils.isEmpty(key)) {
            return Option.none();
        }
        return innerService.loadString(key);
    }

    public void resetLang(Lang lang) {
        innerService.resetLang(lang);
    }

    public Result<ModelError, LinkedHashMap<String, String>> getLangLabel() {
        return innerService.getLangLabel();
    }

    /**
     * Binds the interface default methods to the static repositories; it implements only the four
     * repository accessors and inherits logService and uiService from ServiceComponentsSupport.
     */
    private class InnerService implements LoadCmsService , StringResourceService {

        @Override
        public CmsLocalRepo cmsLocalRepo() {
            return cmsLocalRepo;
        }

        @Override
        public CmsRemoteRepo cmsRemoteRepo() {
            return cmsRemoteRepo;
        }

        @Override
        public StringResourceRemoteRepo stringResourceRemoteRepo() {
            return stringResourceRemoteRepo;
        }

        @Override
        public StringResourceLocalRepo stringResourceLocalRepo() {
            return stringResourceLocalRepo;
        }
    }
}
