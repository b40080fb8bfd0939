/*
 * Keeps one process-wide profiling session ID and pushes it into outgoing network request headers.
 * The singleton starts from a cached ID, and initTMX configures the SDK. doProfile then starts a
 * run and takes the handle's ID when none is known. On a TMX_OK completion the notifier replaces
 * the ID, stamps the completion time, caches the ID and updates the headers. getSessionId starts
 * profiling on demand and falls back to a random UUID.
 */
package com.evdatro.android.rskmon.domain.utils;

import android.content.Context;
import android.util.Log;

import com.evdatro.android.env.Env;
import com.evdatro.android.env.domain.value.SdkVersion;
import com.evdatro.android.hundun.api.MiscApi;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.monitor.domain.Monitor;
import com.evdatro.android.network.CGS;
import com.evdatro.android.network.domain.value.CGSRequestHeader;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.lego.android.base.utils.cache.CommonCacheLoader;
import com.dalsalio.TrustDefender.TMXConfig;
import com.dalsalio.TrustDefender.TMXEndNotifier;
import com.dalsalio.TrustDefender.TMXProfiling;
import com.dalsalio.TrustDefender.TMXProfilingConnections.TMXProfilingConnections;
import com.dalsalio.TrustDefender.TMXProfilingConnectionsInterface;
import com.dalsalio.TrustDefender.TMXProfilingHandle;
import com.dalsalio.TrustDefender.TMXProfilingOptions;
import com.dalsalio.TrustDefender.TMXScanEndNotifier;
import com.dalsalio.TrustDefender.TMXStatusCode;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class TMXProfilingManager {

  private static final String FP_SERVER = "profiling.example";
  private static final String ORG_ID = "YOUR_TMX_ORG_ID";
  /**
   * Created lazily in the synchronized getInstance, so one manager holds the session state for the
   * whole process.
   */
  private static TMXProfilingManager instance;

  private static final String MONITOR_RSKMON_TMX_PROFILING = "RSKMON_TMX_PROFILING";

  /**
   * Written by the constructor from the cache, by doProfile, by the completion notifier and by the
   * UUID fallback in getSessionId.
   */
  public String sessionId;
  /**
   * Set only on a TMX_OK completion and stays null until then, so wasProfilingSuccessful returns
   * false before the first successful run.
   */
  public Timestamp lastProfilingCompleted = null;
  /**
   * 24 * 3600 * 1000 = 86,400,000 milliseconds, which fits in the int arithmetic used to compute
   * it.
   */
  private static final long MILLIS_PER_DAY = 24 * 3600 * 1000;
  /**
   * doProfile does nothing but log until initTMX has set this.
   */
  private boolean tmxInitialized = false;

  public static final String KEY_TMX_SESSION_ID = "tmx_session_id";
  /**
   * 3600 * 24 = 86,400, passed as the cache lifetime when a successful session ID is stored.
   */
  public static final int MAX_SAVE_TIME = 3600 * 24;

  private TMXProfilingManager() {
    // The cache may hold no entry, leaving sessionId null. In that case updateSessionIdToServer
    // skips the headers.
    this.sessionId = (String) CommonCacheLoader.getInstance()
                                               .loadData(KEY_TMX_SESSION_ID);
    updateSessionIdToServer();
  }

  private void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  /**
   * Synchronized so that concurrent first calls cannot create two managers with separate session
   * state.
   */
  public static synchronized TMXProfilingManager getInstance() {
    if (instance == null) {
      instance = new TMXProfilingManager();
    }
    return instance;
  }

  public String getSessionId() {
    Log.i("TMXProfilingManager", " Started getSessionId()");
    if (sessionId == null || sessionId.isEmpty()) {
      Log.i("TMXProfilingManager", " getSessionId() no session id persisted. "
                                           + "Trigger profiling to generate session id.");
      // doProfile fills sessionId only if initTMX has already run.
      doProfile();
    }

    if (sessionId == null || sessionId.isEmpty()) {
      // fall back generate random UUID value to use
      sessionId = UUID.randomUUID().toString();
      Log.i("TMXProfilingManager", " getSessionId() cannot get session id from SDK. Fall back to"
                                           + " generate a random UUID value to use");
    }

    Log.i("TMXProfilingManager", " Ended getSessionId(). With Session ID returned " + sessionId);

    return sessionId;
  }

  /**
   * Return True if profiling is successful within last 24 hours, false otherwise.
   */
  public Boolean wasProfilingSuccessful() {
    // Cutoff example: at now = 100,000,000 ms the cutoff is 13,600,000, so a completion stamped at
    // 10,000,000 counts as stale.
    long dayLong = System.currentTimeMillis() - MILLIS_PER_DAY;
    // A success needs a non-empty ID and a completion time no older than the cutoff. A UUID
    // fallback alone never qualifies, because lastProfilingCompleted is set only on TMX_OK.
    if (sessionId == null || sessionId.isEmpty() || lastProfilingCompleted == null
                || lastProfilingCompleted.getTime() < dayLong) {
      Log.i("TMXProfilingManager", " Last profiling is done more than 24 hours ago and is stale."
                                           + " Session Id: "
                                           + sessionId);
      return false;
    } else {
      Log.i("TMXProfilingManager",
              " Profiling was complete on " + lastProfilingCompleted.toString() + ". Session Id: " + sessionId);
      return true;
    }
  }


  /**
   * Configures a 20-second connection timeout with 3 retries, a 20-second profile timeout and
   * location registration. tmxInitialized is set only after init returns.
   */
  public void initTMX(Context context) {
    TMXProfilingConnectionsInterface connections = (new TMXProfilingConnections())
                                                           .setConnectionTimeout(20, TimeUnit.SECONDS)
                                                           .setRetryTimes(3);
    TMXConfig config = (new TMXConfig())
                               .setOrgId(ORG_ID)
                               .setFPServer(FP_SERVER)
                               .setContext(context)
                               .setProfilingConnections(connections)
                               .setRegisterForLocationServices(true)
                               .setProfileTimeout(20, TimeUnit.SECONDS);

    TMXProfiling.getInstance().init(config);
    this.tmxInitialized = true;

    Log.i("TMXProfilingManager", " TMX SDK Initialized");
  }

  public void doProfile() {
    if (tmxInitialized) {
      TMXProfilingOptions options = new TMXProfilingOptions();

      // Holds the current SDK version string when Env reports one, otherwise stays empty.
      List<String> attrs = new ArrayList<>();
      Result<ModelError, SdkVersion> v = Env.findCurrentSdkVersion();
      if (v.isRight()) {
        v.rightValue().foreach(version -> attrs.add(version.value));
      }
      options.setCustomAttributes(attrs);

      // The handle's ID is read right away, and the CompletionNotifier may later replace it with
      // the ID from a TMX_OK result.
      TMXProfilingHandle handle =
              TMXProfiling.getInstance().profile(options, new CompletionNotifier());

      // The handle's session id is used only when none is known yet
      if (sessionId == null || sessionId.isEmpty()) {
        // No cache write happens here. Only a TMX_OK completion stores the ID in the cache.
        sessionId = handle.getSessionID();
        updateSessionIdToServer();
      }
      Log.i("TMXProfilingManager", " Session id captured and persisted in mobile app: " + sessionId);
    } else {
      Log.i("TMXProfilingManager",
              " TMX SDK not initalized yet. Please call initTMX method first before doProfile");
    }
  }

  /**
   * Sends the same ID under four headers, two through the CGS request header values and two named
   * headers through MiscApi. A null ID leaves all four unchanged.
   */
  private void updateSessionIdToServer() {
        if (sessionId != null)
        {
            CGS.updateRequestHeader(CGSRequestHeader.tmxSessionId(sessionId));
            CGS.updateRequestHeader(CGSRequestHeader.xTmxSessionId(sessionId));
            MiscApi.inst.setNetworkHeader("Tmx-Session", sessionId);
            MiscApi.inst.setNetworkHeader("X-Tmx-Session", sessionId);
        }
  }

  /**
   * An inner, non-static class, so complete() writes the manager's own sessionId and
   * lastProfilingCompleted.
   */
  private class CompletionNotifier implements TMXEndNotifier {
    /**
     * This is called on completion of a profile attempt.
     *
     * @param result An object representing the result of the profile attempt based on the TMXProfiling.Result {@link com.dalsalio.TrustDefender.TMXProfilingHandle.Result}
     */
    @Override public void complete(TMXProfilingHandle.Result result) {
      Log.i("TMXProfilingManager",
              "Profile completed with: " + result.getStatus().toString() + " - " + result.getStatus()
                      .getDesc() + " Session id: " + result.getSessionID());
      // Any status other than TMX_OK keeps the previous ID and timestamp, so
      // wasProfilingSuccessful keeps reflecting the last success.
      if (result.getStatus() == TMXStatusCode.TMX_OK) {
        setSessionId(result.getSessionID());
        lastProfilingCompleted = new Timestamp(System.currentTimeMillis());
        sessionId = result.getSessionID();
        CommonCacheLoader.getInstance().put(KEY_TMX_SESSION_ID, sessionId, MAX_SAVE_TIME);
        updateSessionIdToServer();
        Log.i("TMXProfilingManager", " Session id captured after completing: " + sessionId);
      } else {
        Log.i("TMXProfilingManager", " Session id is not captured and previous session id used: "
                + sessionId);
      }

      // The monitoring event records the status string under TMX_STATUS after every completion,
      // whatever its outcome.
      Map<String, Object> params = new HashMap<>();
      params.put("TMX_STATUS", result.getStatus().toString());
      Monitor.endEvent(MONITOR_RSKMON_TMX_PROFILING, params, 1, 0);

      // A package scan is started after every completion, successful or not, and its notifier only
      // logs.
      TMXProfiling.getInstance().scanPackages(new TMXScanEndNotifier() {
        /**
         * This is called on completion of the scan request.
         */
        @Override public void complete() {
          Log.i("TMXProfilingManager", "Scan is completed");
        }
      });
    }
  }
}
