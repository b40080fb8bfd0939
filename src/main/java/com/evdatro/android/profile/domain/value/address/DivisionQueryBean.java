/*
 * Holds the division query answer as a serializable list of entries, so the whole answer can be
 * passed between Android components. The getter returns the stored list reference itself, and the
 * list stays null until it is set.
 */
package com.evdatro.android.profile.domain.value.address;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of /ups/v1/resource/divisionQuery: the divisions, each with its id (tid) and English and Chinese name.
 */
public class DivisionQueryBean implements Serializable {
    private List<DivisionRespsBean> divisionResps;

    public List<DivisionRespsBean> getDivisionResps() {
        return divisionResps;
    }

    public void setDivisionResps(List<DivisionRespsBean> divisionResps) {
        this.divisionResps = divisionResps;
    }

    /**
     * One division entry. It is serializable too, because the outer list can only be serialized
     * when its elements can.
     */
    public static class DivisionRespsBean implements Serializable {
        private String tid;
        private String name;
        private String cnName;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCnName() {
            return cnName;
        }

        public void setCnName(String cnName) {
            this.cnName = cnName;
        }
    }
}
