/*
 * Resolves labels from a layout's language map. Each lookup first checks that the key exists; if
 * it does not, the caller's fallback is returned (a string resource id above 0, or non-empty
 * text), otherwise an empty string. A found value is used as a format pattern filled with the
 * given args. If a companion "?"+key entry exists, that entry's value and the plain value are both
 * passed to StringResource.getStringByKey together with the args.
 */
package com.evdatro.android.widget.cms;

import android.content.Context;
import android.text.TextUtils;

import com.evdatro.android.pagedyn.StringResource;

public class CmsViewHelper<T extends CmsBaseLayout> {

    private Context context;
    private T uiDate;

    public CmsViewHelper(Context context, T uiDate) {
        this.context = context;
        this.uiDate = uiDate;
    }

    public String getTextLabel(String key) {
        // Delegates with resource id 0, so a missing key yields an empty string.
        return getTextLabel(key, 0);
    }

    public String getTextLabel(String key, int bakResId, Object... args) {
        if (!checkTextLabel(key)) {
            if (bakResId > 0) {
                return context.getResources().getString(bakResId);
            } else {
                return "";
            }
        }

        return getStringFromLanguage(key, args);
    }

    public String getTextLabel(String key, String bakTxt, Object... args) {
        if (!checkTextLabel(key)) {
            if (!TextUtils.isEmpty(bakTxt)) {
                return bakTxt;
            } else {
                return "";
            }
        }

        return getStringFromLanguage(key, args);
    }

    /**
     * Returns the raw entry without formatting, so format sequences such as %s stay literal.
     */
    public String getDefaultTxt(String key) {
        if (!checkTextLabel(key)) {
            return "";
        }
        return (String) uiDate.language.get(key);
    }

    private String getStringFromLanguage(String key, Object[] args) {
        if (uiDate.language.containsKey("?" + key)) {
            return StringResource.getStringByKey(String.valueOf(uiDate.language.get("?" + key)), String.valueOf(uiDate.language.get(key)), args);
        } else {
            // String.format throws when the pattern needs more args than given, for example "%s of
            // %s" with only one arg.
            return String.format(String.valueOf(uiDate.language.get(key)), args);
        }
    }

    /**
     * Returns false when there is no layout, no language map, or no such key. A key that is
     * present with a null value still passes.
     */
    protected boolean checkTextLabel(String key) {
        if (uiDate == null || uiDate.language == null || !uiDate.language.containsKey(key)) {
            return false;
        }
        return true;
    }
}
