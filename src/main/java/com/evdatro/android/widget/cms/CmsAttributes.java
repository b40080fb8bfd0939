/*
 * Plain attribute holder that CMS views read for background, size and margins.
 */
package com.evdatro.android.widget.cms;

public class CmsAttributes {
    public String background;
    public int width;
    public int height;
    public int marginTop;
    public int marginBottom;
    public int marginStart;
    public int marginEnd;
}
