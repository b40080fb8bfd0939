package com.evdatro.android.ktx

import android.util.Log
import com.evdatro.android.hundun.ApiResult
import com.evdatro.android.hundun.HundunError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

private val mainScope = MainScope()

/**
 * Runs block on the main thread outside any lifecycle (screens and module APIs that are no
 * ViewModel); failures other than cancellation are only logged.
 */
fun launch(block: suspend CoroutineScope.() -> Unit): Job {
    return mainScope.launch(Dispatchers.Main) {
        try {
            block()
        } catch (e: Throwable) {
            if (e is CancellationException) {
                throw e
            }
            Log.e("LIB_KTX", "launch: ${e.message}")
        }
    }
}

/** Hands the value of a right result to success, the error of a left one to failed. */
fun <T> ApiResult<T>.executeResponse(success: (T) -> Unit, failed: (HundunError) -> Unit) {
    if (isRight) {
        success(rightValue().unsafeGetValue())
    } else {
        failed(leftValue().unsafeGetValue())
    }
}

@JvmName("executeResponseOf")
fun <T> executeResponse(result: ApiResult<T>, success: (T) -> Unit, failed: (HundunError) -> Unit) =
    result.executeResponse(success, failed)

/** Runs notNull with the value when it is there, isNull otherwise. */
fun <T> notNull(value: T?, notNull: (T) -> Unit, isNull: () -> Unit) {
    if (value != null) {
        notNull(value)
    } else {
        isNull()
    }
}
