/*
 * Gson target for the stored JSON that holds the list of URL prefixes.
 */
package com.evdatro.android.capctrl.domain.repo.impl.dto;

import java.util.List;

public class UrlPrefix {
    public List<String> urlPrefixs;
}
