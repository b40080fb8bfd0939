/*
 * Declares a ViewModel with no fields or methods of its own.
 */
package com.evdatro.android.module.paylater.view.vm

import androidx.lifecycle.ViewModel

class PayLaterExploreVM : ViewModel()
