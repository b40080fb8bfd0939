/*
 * Serves as the single object behind all four blink service interfaces, whose default methods
 * reach their repositories through the getters here. Each getter creates its repository on first
 * call and returns that same instance afterwards, so state such as the passport repository's
 * recognizers persists across calls made through one ApplicationService.
 */
package com.evdatro.android.module.blink.domain.service;

import com.evdatro.android.module.blink.domain.repo.BlinkCardRepo;
import com.evdatro.android.module.blink.domain.repo.BlinkEmiratesIDRepo;
import com.evdatro.android.module.blink.domain.repo.BlinkManagerRepo;
import com.evdatro.android.module.blink.domain.repo.BlinkPassportRepo;
import com.evdatro.android.module.blink.domain.repo.impl.BlinkCardRepoImpl;
import com.evdatro.android.module.blink.domain.repo.impl.BlinkEmiratesIDRepoImpl;
import com.evdatro.android.module.blink.domain.repo.impl.BlinkManagerRepoImpl;
import com.evdatro.android.module.blink.domain.repo.impl.BlinkPassportRepoImpl;

public class ApplicationService implements BlinkManagerService, BlinkPassportService, BlinkEmiratesIDService,
        BlinkCardService {
    /**
     * Each field stays null until its getter first runs.
     */
    private BlinkManagerRepo blinkManagerRepo;
    private BlinkPassportRepo blinkPassportRepo;
    private BlinkEmiratesIDRepo blinkEmiratesIDRepo;
    private BlinkCardRepo blinkCardRepo;

    public ApplicationService() {
    }

    @Override
    public BlinkManagerRepo blinkManagerRepo() {
        if (this.blinkManagerRepo == null) {
            this.blinkManagerRepo = new BlinkManagerRepoImpl();
        }
        return this.blinkManagerRepo;
    }

    /**
     * Returns the same passport repository every time, which the camera open and result calls
     * need, because the result handler reads the request code and recognizer stored by the open
     * call.
     */
    @Override
    public BlinkPassportRepo blinkPassportRepo() {
        if (this.blinkPassportRepo == null) {
            this.blinkPassportRepo = new BlinkPassportRepoImpl();
        }
        return this.blinkPassportRepo;
    }

    @Override
    public BlinkEmiratesIDRepo blinkEmiratesIDRepo() {
        if (this.blinkEmiratesIDRepo == null) {
            this.blinkEmiratesIDRepo = new BlinkEmiratesIDRepoImpl();
        }
        return this.blinkEmiratesIDRepo;
    }

    @Override
    public BlinkCardRepo blinkCardRepo() {
        if (this.blinkCardRepo == null) {
            this.blinkCardRepo = new BlinkCardRepoImpl();
        }
        return this.blinkCardRepo;
    }
}
