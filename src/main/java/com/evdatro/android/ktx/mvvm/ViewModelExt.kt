/*
 * Wraps ViewModel coroutine work so that failures other than cancellation are logged instead of
 * thrown. request runs block on the IO dispatcher, then on the main thread passes its ApiResult
 * through onSuccess and onError, and finally calls complete. launch runs its block directly on the
 * main thread.
 */
package com.evdatro.android.ktx.mvvm

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evdatro.android.hundun.ApiResult
import com.evdatro.android.hundun.HundunError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

fun <T> ViewModel.request(
    block: suspend CoroutineScope.() -> ApiResult<T>,
    success: (T) -> Unit,
    error: (HundunError) -> Unit = { },
    complete: () -> Unit = { }

) {
    // The fetch runs on the IO dispatcher and is tied to viewModelScope, so clearing the ViewModel
    // cancels it.
    viewModelScope.launch(Dispatchers.IO) {
        // This call sits outside the callback try; an exception thrown here is logged,
        // and only complete runs.
        val result = try {
            block()
        } catch (e: Exception) {
            // Cancellation is rethrown, so the coroutine ends without calling complete.
            if (e is CancellationException) throw e
            Log.e("LIB_KTX", "协程出现错误: ${e.message}")
            withContext(Dispatchers.Main) { complete() }
            return@launch
        }

        withContext(Dispatchers.Main) {
            try {
                result.onSuccess {
                    success(it)
                }
                result.onError {
                    error(it)
                }
            } catch (e: Exception) {
                Log.e("LIB_KTX", "协程出现错误: ${e.message}")
            } finally {
                // Runs even when success or error throws, so complete is reached once per finished
                // request.
                complete()
            }
        }
    }
}


// Runs tryBlock on the main thread; failures other than cancellation are only logged.
fun <T> ViewModel.launch(
    tryBlock: suspend CoroutineScope.() -> Unit
): Job {
    return viewModelScope.launch(Dispatchers.Main) {
        try {
            tryBlock()
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            } else {
                // Null or empty messages are dropped without logging.
                e.message?.let {
                    if (it.isNotEmpty()) {
                        Log.e("launchException", it)
                    }

                }
            }
        }
    }
}
