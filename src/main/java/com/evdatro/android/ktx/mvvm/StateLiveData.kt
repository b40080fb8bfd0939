package com.evdatro.android.ktx.mvvm

import androidx.lifecycle.MutableLiveData

/**
 * A LiveData of a request's value with the request's state beside it: observers of state see
 * Loading, then Success (the value was posted first) or Error (error holds what went wrong: a
 * HundunError, a message, or null).
 */
class StateLiveData<T> : MutableLiveData<T>() {

    enum class State {
        Loading,
        Success,
        Error
    }

    val state = MutableLiveData<State>()

    var error: Any? = null

    fun postLoading() {
        state.postValue(State.Loading)
    }

    fun postValueAndSuccess(value: T) {
        error = null
        postValue(value)
        state.postValue(State.Success)
    }

    fun postError(error: Any? = null) {
        this.error = error
        state.postValue(State.Error)
    }
}
