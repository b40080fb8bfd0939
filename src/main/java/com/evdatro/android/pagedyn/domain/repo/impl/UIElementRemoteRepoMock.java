/*
 * Serves page UI elements and versions from two generators passed to the constructor, after a
 * delay taken from delayMillis. The synchronous load sleeps on the caller's thread, then builds
 * the element from the generated tuple. Both async methods sleep on BackendExecutor, then hand a
 * generated value to the Satan, and return success at once. The page ID, credential and key
 * arguments are never read.
 */
package com.evdatro.android.pagedyn.domain.repo.impl;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.pagedyn.domain.repo.UIElementRemoteRepo;
import com.evdatro.android.pagedyn.domain.value.PageID;
import com.evdatro.android.pagedyn.domain.value.PageVersion;
import com.evdatro.android.pagedyn.domain.value.StaticUIElement;
import com.evdatro.android.pagedyn.domain.value.StaticUIElementKey;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Jesus;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unbreakable.Satan;
import com.evdatro.android.unbreakable.Tuple2;

import java.util.Map;

public final class UIElementRemoteRepoMock implements UIElementRemoteRepo {
    /**
     * Produces, on each call, the element map together with its page version.
     */
    private final Jesus<Tuple2<Map<String, String>, PageVersion>> mockCurrentPageUIElement;
    private final Jesus<PageVersion> mockCurrentPageUIElementVersion;

    public UIElementRemoteRepoMock(Jesus<Tuple2<Map<String, String>, PageVersion>> mockCurrentPageUIElement,
                                   Jesus<PageVersion> mockCurrentPageUIElementVersion) {
        this.mockCurrentPageUIElement = mockCurrentPageUIElement;
        this.mockCurrentPageUIElementVersion = mockCurrentPageUIElementVersion;
    }

    /**
     * Protected, so a subclass can change the 2000 ms delay used by all three methods.
     */
    protected Long delayMillis() {
        return 2000L;
    }

    @Override
    public Result<ModelError, StaticUIElement> loadUIStaticElement(PageID pageID, Option<UserCredential> userCredentialOption) {
        // An interrupted sleep, or an exception from the generator, becomes a ModelError through
        // fromLocalException.
        return Result.trying(() -> {
            Thread.sleep(delayMillis());
            return StaticUIElement.with(mockCurrentPageUIElement.generate());
        }).mapLeft(ModelError::fromLocalException);
    }

    @Override
    public Result<ModelError, Nothing> asyncQueryPageVersion(PageID pageID, StaticUIElementKey staticUIElementKey, Satan<PageVersion> satan) {
        BackendExecutor.submit(() -> {
            try {
                //为了模拟网络请求用，所以直接使用一个线程池来模拟
                Thread.sleep(delayMillis());
            } catch (InterruptedException e) {
                // An interruption is only printed; the Satan is still called afterwards.
                e.printStackTrace();
            }

            satan.engulf(mockCurrentPageUIElementVersion.generate());
        });
        // Returns before the submitted task has run, so the caller gets success even if the
        // generator later throws.
        return Result.lift(Nothing.instance);
    }

    @Override
    public Result<ModelError, Nothing> asyncLoadUIStaticElement(PageID pageID, Option<UserCredential> userCredentialOption, Satan<StaticUIElement> satan) {
        BackendExecutor.submit(() -> {
            try {
                //为了模拟网络请求用，所以直接使用一个线程池来模拟
                Thread.sleep(delayMillis());
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Same delay, then the generated tuple becomes a StaticUIElement for the Satan.
            satan.engulf(StaticUIElement.with(mockCurrentPageUIElement.generate()));
        });
        // Returned immediately, without waiting for the delayed callback.
        return Result.lift(Nothing.instance);
    }

}
