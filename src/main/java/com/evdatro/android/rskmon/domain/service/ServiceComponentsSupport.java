/*
 * Declares the three components that the Profiling default methods depend on, which
 * ApplicationService implements.
 */
package com.evdatro.android.rskmon.domain.service;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.rskmon.domain.repo.ProfilingRepo;
import com.evdatro.android.rskmon.domain.repo.RskMonRepo;

interface ServiceComponentsSupport {

  ProfilingRepo profilingRepo();

  LogService<ModelError> logService();

  RskMonRepo rskMonRepo();

}
