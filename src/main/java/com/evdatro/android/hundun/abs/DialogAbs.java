package com.evdatro.android.hundun.abs;

import com.evdatro.android.hundun.dto.tips.BtnView;

import java.util.List;

/**
 * The host's dialog for a tip: the tip fills it in, then shows it.
 */
public interface DialogAbs {

    DialogAbs setTitle(String title);

    DialogAbs setMessage(String message);

    DialogAbs setRedirectView(List<BtnView> redirectViews);

    void show();
}
