/*
 * Serializable holder of a data map and two path strings; Java serialization of an instance
 * succeeds only when the map and its values are serializable.
 */
package com.evdatro.android.hundun;

import java.io.Serializable;
import java.util.Map;

public class AppletInfoV2 implements Serializable {

    public Map<String, Object> data;

    public String appPath;

    public String frameworkPath;

    public AppletInfoV2(Map<String, Object> data, String appPath, String frameworkPath) {
        this.data = data;
        this.appPath = appPath;
        this.frameworkPath = frameworkPath;
    }

}
