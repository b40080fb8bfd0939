/*
 * Serializable holder for a list of identify hints in one public field.
 */
package com.evdatro.android.hundun.dto.identify;

import java.io.Serializable;
import java.util.List;

public class ListIdentifyHint implements Serializable {
    public List<IdentifyHint> list;
}
