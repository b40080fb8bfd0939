package com.evdatro.android.crypto.view.widget.NetWorkView;

/**
 * One network tab of NetWorkView: the network's code or name as title, an optional subtitle, and
 * whether the tab is the selected one.
 */
public class NetworkItemData {
    public String title;
    public String subTitle;
    public boolean isSelect;
}
