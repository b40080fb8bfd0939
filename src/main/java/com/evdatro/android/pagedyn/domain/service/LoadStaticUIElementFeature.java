/*
 * Loads a page's static UI element cache-first and returns it as a Result. The public default
 * methods delegate to static helper bodies that take the feature itself, so they can reach its two
 * repositories plus the logging and UI-key services it inherits. With a cached element, it is
 * returned at once while the remote page version is checked in the background; a newer version is
 * downloaded, saved and pushed to the callback. Without one, the element is loaded from the remote
 * repo synchronously and saved under the computed key. loadLocalStaticUIElement reads only the
 * local repo.
 */
package com.evdatro.android.pagedyn.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.android.pagedyn.domain.repo.UIElementLocalRepo;
import com.evdatro.android.pagedyn.domain.repo.UIElementRemoteRepo;
import com.evdatro.android.pagedyn.domain.value.PageAuthMode;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.session.Session;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

/**
 * Implementers supply both repositories; logService and uiService are not declared here and come
 * from ServiceComponentsSupport.
 */
public interface LoadStaticUIElementFeature extends ServiceComponentsSupport {
    UIElementLocalRepo uiElementLocalRepo();

    UIElementRemoteRepo uiElementRemoteRepo();

    default Result<ModelError, StaticUIElement> loadStaticUIElement(PageID pageID, PageAuthMode pageAuthMode, Option<StaticUIElement> cachedElement, AsyncGotStaticUIElementCallback callback) {
        // For Authorized pages a missing or failed session credential short-circuits with that
        // error before any key or cache work; every other mode loads with Option.none as the
        // credential.
        if (PageAuthMode.Authorized.equals(pageAuthMode)) {
            return Session.currentUserCredential().flatMap(uc -> _Helper.loadStaticUIElement(this, pageID, Option.some(uc), cachedElement, callback));
        }
        return _Helper.loadStaticUIElement(this, pageID, Option.none(), cachedElement, callback);
    }

    default Result<ModelError, StaticUIElement> loadLocalStaticUIElement(PageID pageID) {
        return _Helper.loadLocalStaticUIElement(this, pageID);
    }

    interface AsyncGotStaticUIElementCallback {
        void onAsyncGot(Result<ModelError, StaticUIElement> result);
    }

    /**
     * Static bodies receive the feature as a parameter, so one helper serves every implementation
     * of the interface.
     */
    class _Helper {
        static Result<ModelError, StaticUIElement> loadStaticUIElement(LoadStaticUIElementFeature feature, PageID pageID, Option<UserCredential> maybeUC, Option<StaticUIElement> cachedElement, AsyncGotStaticUIElementCallback callback) {
            return feature.logService().logM_("Feature Begin: loadStaticUIElement, " + maybeUC)
                    .flatMap(nil -> feature.uiService().createStaticUIElementKey(pageID))
                    .flatMap(key -> feature.logService().logM("1. calculate local static elements key: " + key, key))
                    .flatMap(key -> {
                        // Cache hit: the cached element is what this Result returns, and the
                        // version query only schedules work, so nothing that happens in its
                        // callbacks changes the returned value.
                        if (cachedElement.isSome()) {
                            return feature.logService().logM("2. found in local cache, cool! pageVersion = " + cachedElement.unsafeGet().pageVersion(), cachedElement.unsafeGet())
                                    .flatMap(ele -> feature.logService().logM("2.1 async load new ui element and save it into cache when pageVersion upgraded", ele)
                                            .flatMap(ele2 -> feature.uiElementRemoteRepo().asyncQueryPageVersion(pageID, key, v -> {
                                                // Reloads only when the remote version is strictly
                                                // greater, e.g. remote 5 over cached 4 fetches,
                                                // while 4 over 4 just logs.
                                                if (v.value > ele2.pageVersion().value) {
                                                    // The fresh element is saved under the same key
                                                    // computed at the start of the chain, so the next
                                                    // call finds it as the cached element.
                                                    feature.uiElementRemoteRepo().asyncLoadUIStaticElement(pageID, maybeUC, newEle -> {
                                                        feature.logService()
                                                                .logM_("2.1.1 got new ui element, save it into cache, new page version is: " + v + ", current page version is: " + ele2.pageVersion())
                                                                .flatMap(nil -> feature.uiElementLocalRepo().saveUIStaticElement(key, newEle))
                                                        ;
                                                        // The callback gets the new element wrapped as a
                                                        // success whatever the save returned, posted through
                                                        // UIExecutor; with a null callback the element is
                                                        // still saved.
                                                        if (callback != null) {
                                                            UIExecutor.submit(() -> callback.onAsyncGot(Result.lift(newEle)));
                                                        }
                                                    });
                                                } else {
                                                    feature.logService().log("2.1.2 local ui element is refresh");
                                                }
                                            }))
                                            .map(l -> ele));

                        } else {
                            // Cache miss: the Result of saveUIStaticElement is what flows on, so a
                            // remote failure or a save failure fails the whole load.
                            return feature.logService().logM_("2.2 not found in local cache, trying remote...").flatMap(l -> {
                                return feature.uiElementRemoteRepo().loadUIStaticElement(pageID, maybeUC)
                                        .flatMap(ele -> feature.logService().logM("2.2.1 found from remote, save it into cache", ele))
                                        .flatMap(ele -> feature.uiElementLocalRepo().saveUIStaticElement(key, ele));
                            });
                        }
                    })
                    .flatMap(ele -> feature.logService().logM("Feature Done: loadStaticUIElement", ele))
                    .mapLeft(e -> {
                        // mapLeft only logs and prints any attached throwable, then returns the
                        // same error unchanged to the caller.
                        feature.logService().log("Feature Failed: loadStaticUIElement, code: " + e.code + ", message: " + e.message);
                        e.throwable.foreach(Throwable::printStackTrace);
                        return e;
                    })
                    ;
        }

        /**
         * An empty Option from the local repo is turned into ModelError "-100", so a cache miss
         * reaches the caller as an error rather than an empty value.
         */
        static Result<ModelError, StaticUIElement> loadLocalStaticUIElement(LoadStaticUIElementFeature feature, PageID pageID) {
            return feature.logService().logM_("Feature Begin: loadStaticUIElement, ")
                    .flatMap(nil -> feature.uiService().createStaticUIElementKey(pageID))
                    .flatMap(key -> feature.logService().logM("1. calculate local static elements key: " + key, key))
                    .flatMap(key -> {
                        return feature.uiElementLocalRepo().loadUIStaticElement(key);
                    }).flatMap(op -> op.isSome() ? Result.lift(op.unsafeGet()) : Result.liftLeft(ModelError.with("-100", " nothing")));
        }
    }
}
