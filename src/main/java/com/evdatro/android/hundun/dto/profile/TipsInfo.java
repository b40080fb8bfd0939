/*
 * Tip to show: its type, title and text, a list of redirect buttons, and separate OK and cancel
 * buttons.
 */
package com.evdatro.android.hundun.dto.profile;

import java.io.Serializable;
import java.util.List;

@Deprecated
public final class TipsInfo implements Serializable {

    public TipsType type;
    public String tipTitle;
    public String tipText;
    public List<BtnView> redirectView;
    public BtnView okView;

    public BtnView cancelView;
}
