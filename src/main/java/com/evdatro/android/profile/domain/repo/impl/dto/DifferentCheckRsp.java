/*
 * Holds a response with two nested name-and-mobile records plus string flag and tip fields, all
 * public and Serializable so Java serialization can write it whole.
 */
package com.evdatro.android.profile.domain.repo.impl.dto;

import java.io.Serializable;

public final class DifferentCheckRsp implements Serializable {
    public static class Platform {
        public String name;
        public String mobile;
    }
    public Platform master;
    public Platform current;
    public String isDifferent;
    public String tipText;
}
