/*
 * Serializable wrapper around a single list of IdentifyHint entries, null until assigned.
 */
package com.evdatro.android.hundun.dto.login;

import com.evdatro.android.hundun.dto.identify.IdentifyHint;

import java.io.Serializable;
import java.util.List;

public class IdentifyOptions implements Serializable {
    public List<IdentifyHint> identifyOptions;
}
