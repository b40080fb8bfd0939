/*
 * Supplies the repositories and log service that the Profiling default methods call, so building
 * it with a Context is enough to run those profiling flows. Each repository is created on its
 * first request and the same instance is returned after that. The log service is one static
 * instance shared by every ApplicationService.
 */
package com.evdatro.android.rskmon.domain.service;

import android.content.Context;

import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.modeling.domain.service.impl.DefaultLogService;
import com.evdatro.android.rskmon.domain.repo.ProfilingRepo;
import com.evdatro.android.rskmon.domain.repo.RskMonRepo;
import com.evdatro.android.rskmon.domain.repo.impl.RskmonRepoImpl;
import com.evdatro.android.rskmon.domain.repo.impl.TMXProfilingRepo;

import java.util.Objects;

public final class ApplicationService implements Profiling {

  private static final LogService<ModelError> logService = new DefaultLogService<>("LIB_RSKMON");
  private Context context;
  private ProfilingRepo profilingRepo;
  private RskMonRepo rskMonRepo;


  public ApplicationService(Context context) {
    // A null context fails here with a NullPointerException rather than later, when
    // profilingRepo() first passes it to TMXProfilingRepo.
    this.context = Objects.requireNonNull(context,"ApplicationService context should not be null");
  }

  @Override
  public ProfilingRepo profilingRepo() {
    // The repository is built on first use, so a service that never profiles never creates it.
    if (profilingRepo==null){
      profilingRepo = new TMXProfilingRepo(this.context);
    }
    return profilingRepo;
  }

  @Override
  public LogService<ModelError> logService() {
    return logService;
  }

  @Override
  public RskMonRepo rskMonRepo() {
    if(rskMonRepo==null){
      rskMonRepo = new RskmonRepoImpl();
    }
    return rskMonRepo;
  }

}
