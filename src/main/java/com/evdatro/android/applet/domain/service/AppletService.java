/*
 * Builds the applet workflow as default methods over parts from SupportServiceComponent: a local
 * repo, a version repo, a remote repo, an MD5 checker and a log service. Each method is a Result
 * chain, so the first Left stops the remaining steps and is returned unchanged. Log calls pass
 * their value through to the next step. The methods do not call one another; callers combine them,
 * for example by checking the cache before querying and downloading.
 */
package com.evdatro.android.applet.domain.service;

import com.evdatro.android.applet.domain.FileDownloadUtil;
import com.evdatro.android.applet.domain.value.AppletId;
import com.evdatro.android.applet.domain.value.AppletInfo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.Session;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public interface AppletService extends SupportServiceComponent {
    default Result<ModelError, Boolean> validCacheApplet(AppletId miniAppId) {
        // Returns false, not an error, when no record is cached. With a record, the verdict is the
        // MD5 check of <download path>/<miniAppKey>.wgt against the record's packageMd5. Store
        // failures still come back as Left.
        return logService().logM_("start validCacheApplet...")
                .flatMap(nothing -> logService().logM_("start load cache applet...")
                        .flatMap(n -> getAppletLocalRepo().loadCacheAppletInfo(miniAppId.miniAppId))
                        .flatMap(option -> logService().logM("finish load cache applet...", option))
                        .flatMap(option -> {
                            if (option.isNone()) {
                                return Result.lift(false);
                            }
                            AppletInfo appletInfo = option.unsafeGet();
                            return getAppletLocalRepo().getDownloadPath(miniAppId.miniAppId)
                                    .flatMap(file -> getMd5Service().verifyLocalFile(file, appletInfo.miniApp.miniAppKey, appletInfo.miniApp.packageMd5)
                                            .flatMap(b -> logService().logM("finish verify local applet file: " + b, b)));
                        }).flatMap(b -> logService().logM("finish validCacheApplet...", b)));
    }

    default Result<ModelError, AppletInfo> loadLocalApplet(AppletId miniAppId) {
        return logService().logM_("start load local applet")
                .flatMap(nothing -> {
                    // Stricter than validCacheApplet: a missing record and a failed MD5 check both
                    // become a Left ModelError. A Right here means the file matched, or that the
                    // record had no MD5 to compare.
                    return getAppletLocalRepo().loadCacheAppletInfo(miniAppId.miniAppId).flatMap(option -> {
                        if (option.isNone()) {
                            return Result.liftLeft(ModelError.with("applet", " no local applet found"));
                        }
                        AppletInfo appletInfo = option.unsafeGet();
                        return getAppletLocalRepo().getDownloadPath(miniAppId.miniAppId).flatMap(file -> getMd5Service().verifyLocalFile(file, appletInfo.miniApp.miniAppKey, appletInfo.miniApp.packageMd5))
                                .flatMap(b -> {
                                    if (b) {
                                        return Result.lift(appletInfo);
                                    }
                                    return Result.liftLeft(ModelError.with("applet", " local applet not match md5"));
                                });
                    });
                }).flatMap(info -> logService().logM("finish load local applet", info));
    }

    default Result<ModelError, AppletInfo> queryRemoteAppletVersion(String miniAppId) {
        // If the credential lookup yields Left, no request is sent. Otherwise the local version (0
        // when none is cached) goes to the remote repo together with the id.
        return logService().logM_("start syncQueryRemoteAppletVersion")
                .flatMap(nothing -> Session.currentUserCredential().flatMap(userCredential -> getAppletVersionRepo()
                        .getLocalAppletVersion(miniAppId)
                        .flatMap(localAppletVersion -> getAppletRemoteRepo().queryAppletVersionInfo(userCredential, miniAppId, localAppletVersion)))
                        .flatMap(appletInfo -> Result.lift(appletInfo))
                        .flatMap(response -> logService().logM("finish syncQueryRemoteAppletVersion", response)));
    }

    /**
     * Order matters. The package is first fetched into the download path, and only after that
     * succeeds are the record, the shared API list and the version written, in that order. If a
     * write fails, earlier writes stay and later ones are skipped; a failed cacheApiList, for
     * example, leaves the record cached but the version unchanged.
     */
    default Result<ModelError, AppletInfo> downloadApplet(AppletInfo appletInfo, FileDownloadUtil.OnDownloadListener listener) {
        return logService().logM_("start downloadApplet...")
                .flatMap(nothing -> getAppletLocalRepo().getDownloadPath(appletInfo.miniAppId)
                        .flatMap(file -> getAppletLocalRepo().downloadApplet(appletInfo, file, listener)))
                .flatMap(info -> getAppletLocalRepo().cacheApplet(info)
                        .flatMap(i -> getAppletLocalRepo().cacheApiList(i))
                        .flatMap(i -> getAppletVersionRepo().cacheAppletVersion(i)))
                .flatMap(info -> logService().logM("finish download and cache..", info));
    }

    /**
     * Only reads the cached record; unlike validCacheApplet, it does not check the file on disk.
     */
    default Result<ModelError, Option<AppletInfo>> tryLoadApplet(String appletId) {
        return logService().logM_("start tryLoadApplet...")
                .flatMap(nothing -> getAppletLocalRepo().loadCacheAppletInfo(appletId))
                .flatMap(option -> logService().logM("finish tryLoadApplet...", option));
    }

    /**
     * The local repo stores the flag as text under "downloadState/" plus the applet id.
     */
    default Result<ModelError, Boolean> cacheFileDownloadState(AppletInfo cacheInfo, boolean success) {
        return logService().logM_("start recordFileState...")
                .flatMap(nothing -> getAppletLocalRepo().cacheFileDownloadState(cacheInfo, success))
                .flatMap(b -> logService().logM("finish recordFileState...", b));
    }

    /**
     * A flag that was never written reads as false, not as an error.
     */
    default Result<ModelError, Boolean> getFileDownloadState(AppletInfo cacheInfo) {
        return logService().logM_("start getFileDownloadState...")
                .flatMap(nothing -> getAppletLocalRepo().getFileDownloadState(cacheInfo))
                .flatMap(b -> logService().logM("finish getFileDownloadState...", b));
    }

}
