package com.evdatro.android.rskidf.otp.presenter.view;

import com.evdatro.android.modeling.domain.error.ModelError;

/**
 * The OTP screen's loading around its first query, and how it shows a failed call.
 */
public interface LoadingLifetimeControl {
    void beginInitView();

    void finishInitView();

    void showBizError(ModelError modelError);
}
