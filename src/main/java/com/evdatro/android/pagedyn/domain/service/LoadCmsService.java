/*
 * Loads a page's CMS widget description from the local store or the remote repository, and saves,
 * reads or clears it under a key built from page, protocol version, signed-in user and current
 * language. The default methods only decide whether a user credential exists. They then hand off
 * to the static _Helper methods, passing the service itself so _Helper can reach the repositories
 * and logger that implementers provide. loadCms chains its steps with Result.flatMap, so the first
 * Left skips the remaining steps and is logged in mapLeft. When a cached copy is supplied, the
 * remote refresh runs asynchronously and reports through AsyncGotCmsCallback rather than through
 * the return value.
 */
package com.evdatro.android.pagedyn.domain.service;

import com.evdatro.android.env.Env;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.pagedyn.domain.repo.impl.dto.CmsWidgets;
import com.evdatro.android.pagedyn.domain.value.CmsKey;
import com.evdatro.android.pagedyn.domain.value.PageKey;
import com.evdatro.android.pagedyn.domain.value.PageProtocolVersion;
import com.evdatro.android.session.Session;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

public interface LoadCmsService extends ServiceComponentsSupport {

    default Result<ModelError, CmsWidgets> loadLocalCms(PageKey pageKey, PageProtocolVersion protocolVersion) {
        // A Left or empty credential means no signed-in user, so the load goes ahead with
        // Option.none() instead of returning the session error.
        if(!Session.currentUserCredential().rightValue().isSome()) {
            return _Helper.loadLocalCms(this , pageKey , protocolVersion, Option.none());
        }
        // currentUserCredential is queried a second time here; if it now yields a Left, that Left
        // is returned as the result.
        return Session.currentUserCredential().flatMap(userCredential -> {
            return _Helper.loadLocalCms(this , pageKey , protocolVersion, Option.some(userCredential));
        });
    }


    default Result<ModelError, CmsWidgets> saveLocalCms(PageKey pageKey, PageProtocolVersion protocolVersion, CmsWidgets cmsWidgets) {
        return _Helper.saveLocalCms(this , pageKey , protocolVersion, cmsWidgets);
    }

    default Result<ModelError, Nothing> cleanCms(PageKey pageKey, PageProtocolVersion protocolVersion) {
        return _Helper.cleanCms(this , pageKey , protocolVersion);
    }

    default Result<ModelError, CmsWidgets> loadCms(PageKey key,
                                                  PageProtocolVersion protocolVersion,
                                                  boolean forceReload,
                                                  Option<CmsWidgets> cachedCmsWidgets,
                                                  AsyncGotCmsCallback cmsCallback) {
        // Same credential split as loadLocalCms; the credential, when present, is passed on to the
        // remote repository calls.
        if(!Session.currentUserCredential().rightValue().isSome()) {
            return _Helper.loadCms(this ,key, protocolVersion , forceReload , Option.none() , cachedCmsWidgets, cmsCallback);
        }
        return Session.currentUserCredential().flatMap(userCredential -> {
            return _Helper.loadCms(this ,key, protocolVersion , forceReload , Option.some(userCredential) , cachedCmsWidgets, cmsCallback);
        });
    }


    /**
     * Receives widgets that loadCms fetched in the background; it is invoked through UIExecutor,
     * and only after a non-null widget set with a layout has been saved locally.
     */
    interface AsyncGotCmsCallback {

        void onAsyncGot(Result<ModelError, CmsWidgets> result);

    }

    class _Helper {

        /**
         * The cmsKey from step 1 is used both for the remote fetch and for the local save, so the
         * cache entry matches the user and language current at call time; forceReload is only
         * passed on in the cached branch, to asyncCms.
         */
        static Result<ModelError, CmsWidgets> loadCms(LoadCmsService service,
                                                      PageKey key,
                                                      PageProtocolVersion protocolVersion,
                                                      boolean forceReload,
                                                      Option<UserCredential> userCredential,
                                                      Option<CmsWidgets> cachedCmsWidgets,
                                                      AsyncGotCmsCallback cmsCallback) {
            return service.logService().logM_("Feature Begin: loadCms, " + userCredential)
                    // 1. calculate local static elements key
                    .flatMap(aVoid -> createCmsKey(key, protocolVersion))
                    // 2. find in local cache first?
                    .flatMap(cmsKey -> {
                        // Cached path: the Result returned here does not wait for the network;
                        // asyncCms receives a listener that handles the fresh widgets later.
                        if (cachedCmsWidgets.isSome()) {
                            // 2.1 async load new ui element and save it into cache when pageVersion upgraded
                            return service.logService().logM("2. found in local cache, cool! pageVersion = " + cachedCmsWidgets.unsafeGet().version, cachedCmsWidgets.unsafeGet()).flatMap(cachedElements -> {
                                return service.logService().logM("2.1 async load new ui element and save it into cache when pageVersion upgraded", cachedElements).flatMap(v -> {
                                    service.cmsRemoteRepo().asyncCms(key, cmsKey, protocolVersion, forceReload, userCredential, cmsWidgets -> {
                                        // A null response or one without a layout counts as
                                        // nothing new: it is only logged, and is neither cached
                                        // nor sent to the callback.
                                        if (cmsWidgets != null && cmsWidgets.layout != null) {
                                            // saved into local cache
                                            service.cmsLocalRepo().saveCms(cmsKey, cmsWidgets);
                                            // callback to UI
                                            if (cmsCallback != null) {
                                                // Runs after saveCms, so anything the callback
                                                // triggers can already read the new widgets from the
                                                // local store; skipped when no callback was
                                                // supplied.
                                                UIExecutor.submit(() -> cmsCallback.onAsyncGot(Result.lift(cmsWidgets)));
                                            }
                                        } else {
                                            service.logService().log("2.1.2 local ui element is refresh");
                                        }
                                    }).map(nothing -> cachedElements);
                                    // the caller already holds the cached widgets; new ones arrive via the callback
                                    return Result.liftLeft(ModelError.with("-100", "asyncCms"));
                                });
                            });
                        } else {
                            // 2.2 not found in local cache, trying remote...
                            return service.logService().logM_("2.2 not found in local cache, trying remote...").flatMap(nothing -> {
                                // Uncached path: fetch, log, then save, and saveCms's result
                                // becomes the method's value, so a failed save makes the whole
                                // load a Left even when the fetch succeeded.
                                return service.cmsRemoteRepo().loadCms(key, cmsKey, protocolVersion, userCredential).flatMap(uiElements -> {
                                    return service.logService().logM("2.2.1 found from remote, save it into cache", uiElements);
                                }).flatMap(uiElements -> {
                                    return service.cmsLocalRepo().saveCms(cmsKey, uiElements);
                                });
                            });
                        }
                    })
                    .flatMap(uiElements -> {
                        return service.logService().logM("Feature Done: loadStaticUIElement", uiElements);
                    })
                    .mapLeft(e -> {
                        service.logService().log("Feature Failed: loadStaticUIElement, code: " + e.code + ", message: " + e.message);
                        e.throwable.foreach(Throwable::printStackTrace);
                        return e;
                    });
        }


        /**
         * Reads only the local store; a missing entry becomes a Left with code -100 rather than an
         * empty Option, so callers handle "not cached" the same way as a read error.
         */
        static Result<ModelError, CmsWidgets> loadLocalCms(LoadCmsService service,
                                                           PageKey pageKey,
                                                           PageProtocolVersion protocolVersion,
                                                           Option<UserCredential> userCredential) {

            return service.logService().logM_("Feature Begin: loadStaticUIElement, " + userCredential)
                    .flatMap(aVoid -> createCmsKey(pageKey, protocolVersion))
                    .flatMap(cmsKey -> service.logService().logM("1. calculate local static elements key: " + cmsKey, cmsKey))
                    .flatMap(cmsKey ->{
                        return service.cmsLocalRepo().loadCms(cmsKey, protocolVersion);
                    })
                    .flatMap(cachedCmsWidgetsOpt -> {
                        if (cachedCmsWidgetsOpt.isSome()) {
                            return Result.lift(cachedCmsWidgetsOpt.unsafeGet());
                        }
                        return Result.liftLeft(ModelError.with("-100", " nothing"));
                    });
        }


        static Result<ModelError, CmsKey> createCmsKey(PageKey pageKey, PageProtocolVersion protocolVersion) {
            if(Session.currentUserId().rightValue().isSome()) {
                //For the user who already login
                return Session.currentUserId().map(currentUserID -> {
                    // The current language is read with unsafeGet, so Env must report one before
                    // any key is built.
                    return CmsKey.with("ui://" + pageKey.value + "/" + protocolVersion.value + "/" + currentUserID.value + "/" + Env.findCurrentLang().rightValue().unsafeGet().value);
                });
            }
            //For user who did not login
            return Result.lift(CmsKey.with("ui://" + pageKey.value + "/" + protocolVersion.value  + "/" + Env.findCurrentLang().rightValue().unsafeGet().value));
        }


        /**
         * Saves under the same key that loadLocalCms and loadCms read, so data saved here is found
         * by them for the same user and language.
         */
        static Result<ModelError, CmsWidgets> saveLocalCms(LoadCmsService service,
                                                           PageKey pageKey,
                                                           PageProtocolVersion protocolVersion,
                                                           CmsWidgets cmsWidgets) {
            return createCmsKey(pageKey, protocolVersion).flatMap(cmsKey -> {
                return service.cmsLocalRepo().saveCms(cmsKey, cmsWidgets);
            });
        }


        /**
         * Clears only the entry for the current user and language; entries under other users or
         * languages stay.
         */
        static Result<ModelError, Nothing> cleanCms(LoadCmsService service,
                                                    PageKey pageKey,
                                                    PageProtocolVersion protocolVersion) {
            return createCmsKey(pageKey, protocolVersion).flatMap(cmsKey -> {
                return service.cmsLocalRepo().cleanCms(cmsKey);
            });
        }


    }


}
