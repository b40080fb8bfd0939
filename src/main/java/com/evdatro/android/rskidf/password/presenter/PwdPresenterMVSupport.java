/*
 * Gives default methods access to the presenter's model and view.
 */
package com.evdatro.android.rskidf.password.presenter;

import com.evdatro.android.rskidf.password.domain.service.ApplicationService;

@Deprecated
public interface PwdPresenterMVSupport {
    ApplicationService service();

    PWDPresenter.View view();
}
