/*
 * Declares the two repository accessors through which the read and store service defaults reach
 * storage.
 */
package com.evdatro.android.module.acc.service;

import com.evdatro.android.module.acc.repo.ReadProfileRepo;
import com.evdatro.android.module.acc.repo.StoreProfileRepo;

public interface ServiceComponentSupport {
    ReadProfileRepo readProfileRepo();

    StoreProfileRepo storeProfileRepo();
}
