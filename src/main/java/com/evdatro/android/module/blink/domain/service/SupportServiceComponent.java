/*
 * Gathers four repos in one place: SDK setup, passport, Emirates ID and bank card. One object
 * thereby decides which implementation of each is used.
 */
package com.evdatro.android.module.blink.domain.service;

import com.evdatro.android.module.blink.domain.repo.BlinkCardRepo;
import com.evdatro.android.module.blink.domain.repo.BlinkEmiratesIDRepo;
import com.evdatro.android.module.blink.domain.repo.BlinkManagerRepo;
import com.evdatro.android.module.blink.domain.repo.BlinkPassportRepo;

/**
 * The repos that the default methods of the service interfaces call.
 */
public interface SupportServiceComponent {
    BlinkManagerRepo blinkManagerRepo();

    BlinkPassportRepo blinkPassportRepo();

    BlinkEmiratesIDRepo blinkEmiratesIDRepo();

    BlinkCardRepo blinkCardRepo();
}
