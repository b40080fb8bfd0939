/*
 * Asks the FIDO API which biometric type is supported, using a local service bound to the top
 * activity.
 */
package com.evdatro.android.cryptocashier.view.vm

import com.evdatro.android.hundun.abs.FidoLocalService
import com.evdatro.android.hundun.api.FidoApi
import com.evdatro.lego.android.base.utils.ActivityUtils

internal suspend fun requestSupportFido() =
    FidoApi.inst.getSupportFido(FidoLocalService(ActivityUtils.getTopActivity()))
