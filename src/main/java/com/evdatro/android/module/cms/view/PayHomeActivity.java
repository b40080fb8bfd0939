package com.evdatro.android.module.cms.view;

import com.evdatro.android.module.cms.viewx.MainActivity;

/**
 * The SDK home screen as a host app other than PayBy opens it (CmsApiImpl.home); the same tabs as
 * MainActivity.
 */
public class PayHomeActivity extends MainActivity {
}
