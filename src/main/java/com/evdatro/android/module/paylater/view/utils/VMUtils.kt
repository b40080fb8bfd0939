/*
 * Gets a ViewModel of the given class from an owner's store, so each owner shares one instance per
 * class.
 */
package com.evdatro.android.module.paylater.view.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

object VMUtils {

    fun <T : ViewModel> getViewModel(modelClass: Class<T>, owner: ViewModelStoreOwner): T {
        // Repeated calls with the same owner and class return the stored instance instead of
        // creating another.
        return ViewModelProvider(owner).get(modelClass)
    }
}
