/*
 * Serializable response carrying a CMS version, typed as a String where the request uses an int.
 */
package com.evdatro.android.pagedyn.domain.repo.impl.dto;

import java.io.Serializable;

public class CmsVersionResp implements Serializable {

    public String version;

}
