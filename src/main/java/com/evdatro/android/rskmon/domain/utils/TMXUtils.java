/*
 * Offers a static path to the same SDK: init configures it, and getSessionID starts a profile and
 * returns its handle's ID at once. Unlike TMXProfilingManager, it keeps no state and uses an empty
 * completion callback, so neither the final status nor a later ID is seen.
 */
package com.evdatro.android.rskmon.domain.utils;

import android.content.Context;

import com.dalsalio.TrustDefender.TMXConfig;
import com.dalsalio.TrustDefender.TMXProfiling;
import com.dalsalio.TrustDefender.TMXProfilingConnections.TMXProfilingConnections;
import com.dalsalio.TrustDefender.TMXProfilingConnectionsInterface;
import com.dalsalio.TrustDefender.TMXProfilingHandle;
import com.dalsalio.TrustDefender.TMXProfilingOptions;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class TMXUtils {
  private static final String FP_SERVER = "profiling.example";
  private static final String ORG_ID = "YOUR_TMX_ORG_ID";

  public static void init(Context context) {
    // Sets longer limits than TMXProfilingManager: a 120-second connection timeout with 10
    // retries, a 120-second profile timeout, a 180-second screen-off timeout, and location
    // registration off.
    TMXProfilingConnectionsInterface connections = (new TMXProfilingConnections())
            .setConnectionTimeout(120, TimeUnit.SECONDS)
            .setRetryTimes(10);
    TMXConfig config = (new TMXConfig())
            .setOrgId(ORG_ID)
            .setFPServer(FP_SERVER)
            .setContext(context.getApplicationContext())
            .setProfilingConnections(connections)
            .setProfileTimeout(120, TimeUnit.SECONDS)
            .setScreenOffTimeout(180, TimeUnit.SECONDS)
            .setRegisterForLocationServices(false);
    TMXProfiling.getInstance().init(config);
  }

  public static String getSessionID(List<String> sessions) {
    // The list is passed unchanged as the profile's custom attributes.
    TMXProfilingOptions tmxProfilingOptions = (new TMXProfilingOptions()).setCustomAttributes(sessions);
    TMXProfilingHandle tmxProfilingHandle = TMXProfiling.getInstance().profile(tmxProfilingOptions, result -> {});
    // The ID comes straight from the handle. Whether profiling later succeeds is never checked.
    return tmxProfilingHandle.getSessionID();
  }
}
