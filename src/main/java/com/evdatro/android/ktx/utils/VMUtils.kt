/*
 * Returns the owner's stored ViewModel of the given class, creating it on first request.
 */
package com.evdatro.android.ktx.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

object VMUtils {
    //扩展一下ViewModelProvider.get操作
    public fun <T : ViewModel> getViewModel(modelClass: Class<T>, owner: ViewModelStoreOwner): T {
        return ViewModelProvider(owner).get(modelClass)
    }
}
