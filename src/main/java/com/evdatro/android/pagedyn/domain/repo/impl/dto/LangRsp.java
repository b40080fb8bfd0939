/*
 * Language-list response: a version plus, for each language, its type code, display label and
 * download url.
 */
package com.evdatro.android.pagedyn.domain.repo.impl.dto;

import java.util.List;

public class LangRsp {

    public String protocolVersion;
    public int version;
    public List<LangPath>languages;

    public static class LangPath{
        public String langType;
        public String langLabel;
        public String url;
    }

}
